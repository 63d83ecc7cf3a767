package com.tibco.genxdm.processor.xslt.build;

import com.tibco.genxdm.processor.xslt.model.ModuleParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DocumentHandler;
import org.genxdm.io.Resolved;
import org.genxdm.io.Resolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xslt.v20.SchemaResolver;
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.parse.TmLocation;
import org.genxdm.xslt.v20.model.parse.TmModuleParser;
import org.genxdm.xslt.v20.model.parse.TmModuleParserFactory;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmModuleRef;

/**
 * Expands the module references (imports and includes) of a transformation. If a referenced module in turn references
 * other modules, it is expanded as well. Each reference is resolved relative to its base URI, or the document URI of
 * the containing module, via the default resolver. Duplicate references are expanded multiple times; a module that
 * references itself, directly or indirectly, is reported.
 */
public final class TmReferenceExpander<N, A>
{
	/**
	 * The schema resolver may be null; parse then uses the factory's one-argument parser instead.
	 */
	public TmReferenceExpander(final TypedContext<N, A> pcx, final TmSourceXRef sourceXRef, final TransformBuilderErrorHandler errors, SchemaResolver resolver)
	{
		m_pcx = PreCondition.assertArgumentNotNull(pcx, "pcx");
		m_sourceXRef = PreCondition.assertArgumentNotNull(sourceXRef, "sourceXRef");
		m_errors = PreCondition.assertArgumentNotNull(errors, "errors");
		m_resolver = resolver;
	}

	/**
	 * Expands a module.
	 * 
	 * @param module
	 *            The module to expand, but should have a transform.
	 * @param restrictedMode
	 *            Whether restricted mode is enabled.
	 * @param scriptingMode
	 *            Whether scripting mode is enabled.
	 * @param tcx
	 *            The typed context.
	 * @param m_xtk
	 *            The XTK.
	 */
	public void expand(final TmModule module, boolean restrictedMode, boolean scriptingMode, final TypedContext<N, A> tcx, final LanguageToolkit m_xtk)
	{
		try
		{
			final TmTransform transform = module.getTransform();
			if (transform == null)
			{
				return; // a module need not have a transform.
			}
			// This is the transform's own list. It must stay unchanged until the loop ends,
			// because the importer checks challengers against it as the enclosing module's
			// incumbents.
			final List<TmTopLevelElement> oldtops = transform.getTopLevelElements();
			final TmTopLevelElementImporter importer = new TmTopLevelElementImporter(oldtops);
			for (final TmTopLevelElement oldtop : oldtops)
			{
				if (oldtop instanceof TmModuleRef)
				{
					final TmModuleRef reference = (TmModuleRef)oldtop;
					final TmModule referencedModule = dereference(reference, restrictedMode, scriptingMode, m_pcx);
					if (referencedModule != null)
					{
						// A module that is still being expanded includes or imports itself, directly or
						// through others; it is reported and left unexpanded.
						if (!m_expanding.add(referencedModule.getDocumentURI()))
						{
							m_errors.error(new ConcreteErrException(reference.isImport() ? Err.XTSE0210 : Err.XTSE0180), new LocationAdapter((TmLocation)m_sourceXRef.expressionLocations.get(module)));
							return;
						}
						// The referenced module is expanded first, so its own imports and includes
						// are already flattened before its elements are merged here.
						expand(referencedModule, restrictedMode, scriptingMode, tcx, m_xtk);
						m_expanding.remove(referencedModule.getDocumentURI());
						final TmTransform referencedTransform = referencedModule.getTransform();
						if (referencedTransform != null)
						{
							if (reference.isImport())
							{
								for (final TmTopLevelElement export : referencedTransform.getTopLevelElements())
								{
									// Imported elements go through the importer. A same-named
									// binding, key or template of the enclosing module keeps
									// precedence, and element kinds the importer ignores are not
									// carried over.
									export.accept(importer, tcx, m_xtk);
								}
							}
							else
							{
								// Included elements are appended unfiltered and in their order,
								// with no name checks.
								importer.m_newtops.addAll(referencedTransform.getTopLevelElements()); // an include just includes...
							}
						}
					}
					else
					{
						// A null module ends this transform's expansion without rewriting its
						// list. The merges done so far are discarded and the references stay in
						// place.
						return;
					}
				}
				else
				{
					importer.m_newtops.add(oldtop);
				}
			}
			// The contents are replaced rather than the list, since the transform keeps this same
			// list instance.
			oldtops.clear();
			oldtops.addAll(importer.m_newtops);
		}
		catch (final IOException e)
		{
			// I/O and URI failures are reported as XTSE0165 at the module's recorded location, and
			// the transform's list is left as it was.
			m_errors.error(new ConcreteErrException(e, Err.XTSE0165), new LocationAdapter((TmLocation)m_sourceXRef.expressionLocations.get(module)));
		}
		catch (final URISyntaxException e)
		{
			m_errors.error(new ConcreteErrException(e, Err.XTSE0165), new LocationAdapter((TmLocation)m_sourceXRef.expressionLocations.get(module)));
		}
	}

	private TmModule dereference(final TmModuleRef reference, boolean restrictedMode, boolean scriptingMode, final TypedContext<N, A> pcx) throws ErrException, IOException, ExprException, URISyntaxException
	{
		// The reference's own base URI takes precedence over the containing module's document URI.
		// One of them must be non-null for the resolve below.
		URI baseURI = reference.getBaseURI();
		if (baseURI == null)
		{
			final TmModule containingModule = reference.getModule();
			baseURI = containingModule.getDocumentURI();
		}

		// This is the processing context's default resolver, not the schema resolver held by this
		// expander.
		final Resolver resolver = PreCondition.assertNotNull(pcx.getProcessingContext().getDefaultResolver(), "resolver");
		final URI href = reference.getHRef();
		// For example, base "file:/a/main.xsl" with href "lib/util.xsl" resolves to
		// "file:/a/lib/util.xsl".
		final Resolved<InputStream> source = resolver.resolveInputStream(null, baseURI.resolve(href).toString(), null);
		final InputStream is = source.getResource();
		try
		{
			return parse(is, source.getSystemId(), restrictedMode, scriptingMode);
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
	}

	private TmModule parse(final InputStream is, final String systemId, boolean restrictedMode, boolean scriptingMode) throws ExprException, ErrException, IOException
	{
		// Parsing always uses the constructor's context, not the context passed to expand.
		final DocumentHandler<N> db = m_pcx.getProcessingContext().newDocumentHandler();
		final N documentNode = db.parse(is, systemId);
		final Map<Object, TmLocation> sourceLocations = new HashMap<Object, TmLocation>();

		final TmModuleParserFactory mpf = new ModuleParserFactory();
		mpf.setRestrictedMode(restrictedMode);
		mpf.setScriptingMode(scriptingMode);
		final TypedContext<N, A> typedContext = m_pcx;
		final TmModuleParser<N> mp = (m_resolver != null) ? mpf.newModuleParser(typedContext, m_resolver) : mpf.newModuleParser(typedContext);
		// The referenced module's locations go into this fresh cross-reference, not into
		// m_sourceXRef.
		TmSourceXRef sourceXRef = new TmSourceXRef();
		return mp.parse(documentNode, sourceLocations, sourceXRef);
	}

	private final TypedContext<N, A> m_pcx;

	// Reporting.

	private final TmSourceXRef m_sourceXRef;

	private final TransformBuilderErrorHandler m_errors;

	// The document URIs of the referenced modules whose expansion is under way.
	private final Set<URI> m_expanding = new HashSet<URI>();


	private final SchemaResolver m_resolver;	
	
}
