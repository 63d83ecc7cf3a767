/*
 * Evaluates a boolean function that asks whether a named function exists, optionally at a given
 * arity. The first argument is resolved to a QName, taking the default function namespace when it
 * has no prefix, and the second argument, if present, is cast to an int. The name is tried against
 * three built-in signature groups in order, and against the dynamic context's own function
 * resolution only if none of them knows it. An unbound prefix raises FONS0004, and other argument
 * counts raise XPST0017.
 */
package com.tibco.genxdm.processor.xslt.functions.availability;

import javax.xml.namespace.QName;

import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.functions.XQueryFunctionGroup;
import org.genxdm.processor.xpath.v20.functions.schema.signatures.ConstructorFunctionGroup;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;

import com.tibco.genxdm.processor.xslt.functions.XSLTFunctionGroup;

/**
 * Tells whether a function name is available (with the second argument, at that arity).
 */
public final class FunctionAvailableFunction extends AbstractBooleanTypeFunction 
{
    public FunctionAvailableFunction(final QName name, final Expr[] args) 
    {
        super(name, args);
    }

    @Override
	public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (m_args.length == 1 || m_args.length == 2) 
        {
        	final String strval = XArgumentWidget.stringFunction(m_args, 0, focus, env, tcx);
            // Without a second argument the arity is -1, which the lookups below treat as any
            // arity; a double such as 2.7 is truncated to 2 by the cast.
            return isFunctionAvailable(strval, m_args.length == 2 ? (int) XArgumentWidget.doubleValue(false, m_args, 1, focus, env, tcx) : -1, env);
        } 
        else 
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    private static <N, A> boolean isFunctionAvailable(final String qname, final int arity, final DynamicContext<N, A> host) throws ExprException
    {
		try
		{
			// The context is passed twice, once as the prefix resolver and once as the namespace
			// convention.
			final QName name = getFunctionName(qname, host, host);
			return isFunctionAvailable(name, arity, host);
		}
		catch (final PrefixNotFoundException e)
		{
			throw new FONS0004(qname, e.getPrefix());
		}
    }
    
    /**
     * Shared by all calls; XSLTFunctionGroup gets null because its constructor does not use the
     * binding.
     */
    private static final FunctionSigns[] BUILT_IN = { new XQueryFunctionGroup(), new XSLTFunctionGroup(null), new ConstructorFunctionGroup() };

    /**
     * Built-in and constructor functions by their signatures; stylesheet functions through the
     * context, which knows them by name and arity (any arity up to 32 when none is given).
     */
    private static <N, A> boolean isFunctionAvailable(final QName name, final int arity, final DynamicContext<N, A> host)
    {
        for (final FunctionSigns group : BUILT_IN)
        {
            final FunctionSign sign = group.resolveFunctionSign(name, arity);
            if (sign != null)
            {
                // The first group that resolves the name decides the answer, with no fallback to
                // later groups or the context. A given arity must be at least the minimum and
                // either at most the maximum or covered by a repeating last argument, so a 1..2
                // signature asked for arity 3 gives false unless its last argument repeats.
                return arity < 0 || arity >= sign.getMinArity(host.getEmulation()) && (arity <= sign.getMaxArity(host.getEmulation()) || sign.getLastArgRepeats(arity));
            }
        }
        // For arity 2 the loop runs once with n = 2, and for -1 it starts at 0.
        for (int n = Math.max(arity, 0); n <= (arity < 0 ? 32 : arity); n++)
        {
            // An array of n null entries gives the lookup the arity n; only whether an
            // implementation comes back is used.
            if (host.resolveFunctionImpl(name, new Expr[n]) != null)
            {
                return true;
            }
        }
        return false;
    }

    private static QName getFunctionName(final String strval, final PrefixResolver prefixResolver, final NamespaceConvention conv) throws PrefixNotFoundException
    {
        final String namespaceURI = getFunctionNamespaceURI(strval, prefixResolver, conv);
        final String localName = QNameSupport.getLocalName(strval);
        return new QName(namespaceURI.toString(), localName, QNameSupport.getPrefix(strval));
    }

    private static String getFunctionNamespaceURI(final String strval, final PrefixResolver prefixResolver, final NamespaceConvention conv) throws PrefixNotFoundException
    {
    	final String prefix = QNameSupport.getPrefix(strval);
        // An unprefixed name takes the default function namespace from the convention instead of
        // going through the resolver.
        if ("".equals(prefix))
        {
            return conv.getDefaultNamespaceForFunctionNames();
        } 
        else
        {
            final String nsUri = prefixResolver.getNamespace(prefix);
            if (nsUri != null)
            {
                return nsUri;
            } else {
                // A null namespace from the resolver means the prefix is unbound, and the caller
                // turns this into FONS0004.
                throw new PrefixNotFoundException(prefix);
            }
        }
    }
}
