package com.tibco.genxdm.processor.xslt.functions.availability;

import javax.xml.namespace.QName;

import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.err.FONS0004;
import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.namespace.NamespaceConvention;

/**
 * Tells whether a function name is available; only a one-argument call is accepted.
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
        if (m_args.length == 1) 
        {
        	final String strval = XArgumentWidget.stringFunction(m_args, 0, focus, env, tcx);
            return isFunctionAvailable(strval, env);
        } 
        else 
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    /**
     * Prefix resolution happens before any lookup, so an unbound prefix raises FONS0004 rather
     * than returning false.
     */
    private static <N, A> boolean isFunctionAvailable(final String qname, final DynamicContext<N, A> host) throws ExprException
    {
		try
		{
			// The dynamic context serves as both the prefix resolver and the namespace convention.
			final QName name = getFunctionName(qname, host, host);
			return isFunctionAvailable(name, host);
		}
		catch (final PrefixNotFoundException e)
		{
			throw new FONS0004(qname, e.getPrefix());
		}
    }
    
    private static <N, A> boolean isFunctionAvailable(final QName name, final DynamicContext<N, A> host)
    {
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
        // An unprefixed name takes the convention's default function namespace rather than going
        // to the resolver. This lets "concat" resolve without any prefix binding.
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
                throw new PrefixNotFoundException(prefix);
            }
        }
    }
}
