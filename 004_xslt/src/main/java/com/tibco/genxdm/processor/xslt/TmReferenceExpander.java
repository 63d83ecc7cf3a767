/*
 * Replaces each include or import reference among a module's top-level elements with the top-level
 * elements of the module it names, and expands nested references depth first. expand walks the
 * transform's element list and, for each TmModuleRef, calls dereference, which resolves the href,
 * reads the target through the processing context's default resolver and hands the stream to parse
 * to build a new module. The referenced module is expanded recursively before its elements are
 * merged: included elements are appended as they are, and imported ones go through a
 * TmTopLevelElementImporter. m_expanding holds the document URIs on the current recursion path, so
 * a module that reaches itself again is reported instead of recursing without end. I/O and URI
 * syntax failures are reported to the error handler at the module's recorded location.
 */
package com.tibco.genxdm.processor.xslt;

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
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmTransform;
import org.genxdm.xslt.v20.model.parse.TmLocation;
import org.genxdm.xslt.v20.model.parse.TmModuleParser;
import org.genxdm.xslt.v20.model.parse.TmModuleParserFactory;
import org.genxdm.xslt.v20.model.parse.TmSourceXRef;
import org.genxdm.xslt.v20.model.toplevel.TmTopLevelElement;
import org.genxdm.xslt.v20.model.toplevel.declaration.TmModuleRef;

final class TmReferenceExpander<N, A>
{
	/**
	 * Supplies the resolver and document handler through its processing context, and is the
	 * context given to every new module parser.
	 */
	private final TypedContext<N, A> m_pcx;
	/**
	 * Read only to look up, via expressionLocations, the location at which errors are reported.
	 */
	private final TmSourceXRef m_sourceXRef;
	private final TransformBuilderErrorHandler m_errors;
	// The document URIs of the referenced modules whose expansion is under way.
	private final Set<URI> m_expanding = new HashSet<URI>();

	public TmReferenceExpander(final TypedContext<N, A> pcx, final TmSourceXRef sourceXRef, final TransformBuilderErrorHandler errors)
	{
		m_pcx = PreCondition.assertArgumentNotNull(pcx, "pcx");
		m_sourceXRef = PreCondition.assertArgumentNotNull(sourceXRef, "sourceXRef");
		m_errors = PreCondition.assertArgumentNotNull(errors, "errors");
	}

	/**
	 * The module's element list is rewritten in place, but only after the whole list has been
	 * walked: the merged result is built in the importer's m_newtops and then copied back, so the
	 * loop never sees its own changes. Referenced modules are loaded with the constructor's
	 * context, not tcx; tcx and xtk only reach the importer's visits and the recursive call. A
	 * module without a transform is left untouched.
	 */
	public void expand(final TmModule module, final boolean restrictedMode, final boolean scriptingMode, final TypedContext<N, A> tcx,
			final LanguageToolkit xtk)
	{
		try
		{
			final TmTransform transform = module.getTransform();
			if (null != transform)
			{
				// Any existing references in the module will be replaced with the result.
				List<TmTopLevelElement> oldtops = transform.getTopLevelElements();

				// The new top-levels will end up in effect.
				TmTopLevelElementImporter importer = new TmTopLevelElementImporter(oldtops);

				// Process all elements, resolving references.
				for (TmTopLevelElement oldtop : oldtops)
				{
					// Elements that are not references keep their order; a reference is replaced
					// at its own position by what it loads.
					if (oldtop instanceof TmModuleRef)
					{
						TmModuleRef reference = (TmModuleRef) oldtop;
						// The target is read and parsed each time a reference is met, even when
						// the same href was already loaded elsewhere.
						TmModule referencedModule = dereference(reference, restrictedMode, scriptingMode, m_pcx);
						if (null != referencedModule)
						{
							// A module that is still being expanded includes or imports itself, directly or
							// through others; it is reported and left unexpanded.
							if (!m_expanding.add(referencedModule.getDocumentURI()))
							{
								// XTSE0210 is reported for an import cycle and XTSE0180 for an
								// include cycle. Returning here skips the copy back into oldtops,
								// so this module keeps its original list.
								m_errors.error(new ConcreteErrException(reference.isImport() ? Err.XTSE0210 : Err.XTSE0180), new LocationAdapter(m_sourceXRef.expressionLocations.get(module)));
								return;
							}
							// Recursive call to ensure depth-first module preparation.
							expand(referencedModule, restrictedMode, scriptingMode, tcx, xtk);
							// Removing the URI after the recursive call lets a module be
							// referenced again from a sibling, as when A imports B and C and both
							// include D; only a module still on the current path counts as a
							// cycle.
							m_expanding.remove(referencedModule.getDocumentURI());

							// Now transfer in the processing model to take the place of the reference.
							TmTransform referencedTransform = referencedModule.getTransform();
							if (null != referencedTransform)
							{
								// Imports are filtered by the importer, which drops declarations
								// already named in this module and replaces earlier ones of the
								// same name; includes are added with no name checks.
								if (reference.isImport())
								{
									for (TmTopLevelElement export : referencedTransform.getTopLevelElements())
									{
										export.accept(importer, tcx, xtk);
									}
								}
								else
								{
									importer.m_newtops.addAll(referencedTransform.getTopLevelElements());
								}
							}
						}
						else
						{
							// invalid result, silently return.
							return;
						}
					}
					else
					{
						importer.m_newtops.add(oldtop);
					}
				}

				// oldtops is also the list the importer compares against, which is why it is only
				// cleared and refilled after every element has been visited.
				oldtops.clear();
				oldtops.addAll(importer.m_newtops);

			}
		}
		catch (final IOException e)
		{
			// The element list built so far is discarded and the module keeps its references; URI
			// syntax failures below are reported the same way, as FOER0000.
			m_errors.error(new ConcreteErrException(e, Err.FOER0000), new LocationAdapter(m_sourceXRef.expressionLocations.get(module)));
		}
		catch (final URISyntaxException e)
		{
			m_errors.error(new ConcreteErrException(e, Err.FOER0000), new LocationAdapter(m_sourceXRef.expressionLocations.get(module)));
		}
	}

	/**
	 * Example: a reference with no base URI in a module whose document URI is file:/s/main.xsl and
	 * href lib/a.xsl resolves, per URI.resolve, to file:/s/lib/a.xsl. The resolver receives that
	 * absolute string with null for its other two arguments, and the stream is closed in the
	 * finally block whether or not parsing succeeds.
	 */
	private TmModule dereference(final TmModuleRef reference, final boolean restrictedMode, final boolean scriptingMode, final TypedContext<N, A> pcx) throws ErrException, IOException,
			ExprException, URISyntaxException
	{
		URI baseURI = reference.getBaseURI();
		if (null == baseURI)
		{
			// assume that the containing module has an absolute document URI
			TmModule containingModule = reference.getModule();
			baseURI = containingModule.getDocumentURI();
		}
		final Resolver resolver = pcx.getProcessingContext().getDefaultResolver();
		PreCondition.assertNotNull(resolver, "resolver");
		final URI href = reference.getHRef();
		final Resolved<InputStream> source = resolver.resolveInputStream(null, baseURI.resolve(href).toString(), null);
		final InputStream is = source.getResource();
		try
		{
			return parse(is, source.getSystemId(), restrictedMode, scriptingMode);
		}
		finally
		{
			if (null != is)
			{
				is.close();
			}
		}
	}

	/**
	 * Parses the stream into a node tree with a new document handler from m_pcx, then builds a
	 * module from it with a fresh parser factory set to the caller's restricted and scripting
	 * modes. The locations map and cross-reference are local here, so this class keeps no location
	 * data for referenced modules.
	 */
	private TmModule parse(final InputStream is, final String systemId, final boolean restrictedMode, final boolean scriptingMode) throws ExprException, ErrException, IOException
	{
		final DocumentHandler<N> db = m_pcx.getProcessingContext().newDocumentHandler();
		final N documentNode = db.parse(is, systemId);
		final Map<Object, TmLocation> sourceLocations = new HashMap<Object, TmLocation>();
		final TmModuleParserFactory mpf = new ModuleParserFactory();
		mpf.setRestrictedMode(restrictedMode);
		mpf.setScriptingMode(scriptingMode);
		final TypedContext<N, A> typedContext = m_pcx;
		final TmModuleParser<N> mp = mpf.newModuleParser(typedContext);
		final TmSourceXRef sourceXRef = new TmSourceXRef();
		return mp.parse(documentNode, sourceLocations, sourceXRef);
	}
}
