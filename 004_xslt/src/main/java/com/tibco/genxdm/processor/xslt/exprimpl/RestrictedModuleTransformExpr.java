/*
 * Runs a compiled transform as one whole document. document() builds a fresh dynamic context from
 * the static environment and from the transform's namespaces, base URI and keys. It binds every
 * transform variable, then streams each template into a method-specific handler between
 * startDocument and endDocument. External bindings take the caller's value from args when one is
 * present and otherwise evaluate their own expression. getArgumentNames reports those same
 * external names in binding order. The other methods expose serialization properties, whitespace
 * rules, named templates and the version fixed at construction.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.LanguageToolkit;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xslt.v20.SerializationProperties;

/**
 * A module structure that accommodates a transform expression.
 */
public final class RestrictedModuleTransformExpr
	extends DefaultModuleExpr
{
	/**
	 * The compiled transform that supplies namespaces, keys, bindings, functions and templates.
	 * document() and most getters dereference it, so it must be non-null.
	 */
	private final DefaultTransformExpr m_transform;

	/**
	 * Supplies the emulation, compatibility and scripting modes and the initial base URI for each
	 * run. It also picks the emulation that getMethodHandler uses.
	 */
	private final StaticContext m_statEnv;
	/**
	 * Serialization properties keyed by output method name. getOutputProperties returns null for a
	 * method that has no entry.
	 */
	private final Map<QName, SerializationProperties> m_props;
	private final BigDecimal version;

	/**
	 * @param version
	 *            A version number.
	 * @param transform
	 *            The transform expression.
	 * @param statEnv
	 *            The static environment.
	 * @param props
	 *            Serialization properties.
	 */
	public RestrictedModuleTransformExpr(BigDecimal version, DefaultTransformExpr transform, StaticContext statEnv, Map<QName, SerializationProperties> props)
	{
		// Only the version is checked for null; the other three arguments are stored as given.
		this.version = PreCondition.assertArgumentNotNull(version, "version");
		m_transform = transform;
		m_props = props;
		m_statEnv = statEnv;
	}

	@Override
	public <N, A, No, Ao> void document(final Focus<N, A> focus, final Map<QName, ItemIterable<N, A>> args, final XPathSequenceHandler<No, Ao> handler, final TypedContext<No, Ao> tcxOut, final TypedContext<N, A> tcx, final LanguageToolkit xtk)
		throws ExprException, ErrException
	{
		// Each call starts from a new argument set built on the input context, so bindings made in
		// one run belong to that run alone.
		final DynamicContextArgs<N, A> dargs = xtk.newDynamicContextArgs(tcx);
		dargs.setEmulation(m_statEnv.getEmulation());
		dargs.setCompatibleMode(m_statEnv.isCompatibleMode());
		dargs.setScriptingMode(m_statEnv.isScriptingMode());
		dargs.setBaseURI(m_statEnv.getBaseURI());
		// Declare the transform's namespace prefixes so that binding and template expressions can
		// resolve them.
		for (NamespaceBinding ns : m_transform.getNamespaceBindings())
		{
			dargs.getInScopeNamespaces().declarePrefix(ns.getPrefix(), ns.getNamespaceURI());
		}
		// This is set after the static environment's base URI, so the transform's own base URI is
		// the one left in place.
		dargs.setBaseURI(m_transform.getBaseURI());
		dargs.setKeys(m_transform.getKeys());
		// Bindings and templates start with the caller's context item as the current item.
		dargs.setCurrentItem(focus.getContextItem());
		// Output goes through the handler that getMethodHandler returns for this emulation, not to
		// handler directly.
		final XPathSequenceHandler<No, Ao> filter = getMethodHandler(handler, m_statEnv.getEmulation(), tcx, tcxOut);
		// Bindings are evaluated in declaration order against dargs as it fills, so a binding can
		// read values bound before it.
		for (TxBinding binding : m_transform.getBindings())
		{
			final QName name = binding.getName();
			if (binding.isExternal())
			{
				// A caller value wins only when args holds a non-null entry for the name. A null
				// map or a missing entry falls back to the binding's own expression.
				if (args != null && args.get(name) != null)
				{
					dargs.bindVariableValue(name, args.get(name));
				}
				else
				{
					dargs.bindVariableValue(name, binding.evaluate(focus, dargs, tcx));
				}
			}
			else
			{
				dargs.bindVariableValue(name, binding.evaluate(focus, dargs, tcx));
			}
		}
		DynamicContext<N, A> dynEnv = dargs;
		final TxFunctionExpr[] functions = m_transform.getFunctions();
		if (functions != null && functions.length > 0)
		{
			// Wrap the context only when the transform declares functions; with none, dargs is
			// used as is.
			dynEnv = new XDynEnvWithTxFunctions<N, A>(functions, dynEnv, tcx.getProcessingContext());
		}
		// endDocument sits in finally, so the handler is closed off even when a template throws.
		filter.startDocument(null, null);
		try
		{
			final TxTemplateExpr[] templates = m_transform.getTemplates();
			if (templates != null)
			{
				for (final TxTemplateExpr template : templates)
				{
					// Every template is streamed in array order, with no parameter names and a
					// null argument list.
					template.stream(EMPTY_TXNAME_ARRAY, null, focus, dynEnv, filter, tcxOut, tcx);
				}
			}
		}
		finally
		{
			filter.endDocument();
		}
	}

	@Override
	public QName[] getArgumentNames()
	{
		// Two passes: the first counts external bindings to size the array, the second fills it.
		// For bindings A (external), B, C (external) the result is [A, C].
		final TxBinding[] bindings = m_transform.getBindings();
		int argc = 0;
		for (final TxBinding binding : bindings)
		{
			if (binding.isExternal())
			{
				argc++;
			}
		}
		final QName[] argn = new QName[argc];
		int idx = 0;
		for (final TxBinding arg : bindings)
		{
			if (arg.isExternal())
			{
				argn[idx] = arg.getName();
				idx++;
			}
		}
		return argn;
	}

	@Override
	public SerializationProperties getOutputProperties(final QName method)
	{
		return m_props.get(method);
	}

	@Override
	public Set<QName> getPreserveSpaceElementNames()
	{
		return m_transform.getPreserveSpaceElementNames();
	}

	@Override
	public Set<QName> getStripSpaceElementNames()
	{
		return m_transform.getStripSpaceElementNames();
	}

	/**
	 * Linear search that returns the first template whose name equals the given one. Unnamed
	 * templates are skipped, and null comes back when nothing matches or there are no templates.
	 */
	public TxTemplateExpr getTemplate(final QName name)
	{
		final TxTemplateExpr[] templates = m_transform.getTemplates();
		if (templates != null)
		{
			for (final TxTemplateExpr template : templates)
			{
				final QName templateName = template.getName();
				if (templateName != null && templateName.equals(name))
				{
					return template;
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	@Override
	public BigDecimal getVersion()
	{
		return version;
	}
}
