/*
 * Evaluates a one-argument boolean function over a lexical QName. The argument is read as a
 * string, its prefix is resolved against the dynamic context, and the resulting namespace and
 * local name are checked against a fixed table. A prefix the context cannot resolve ends in a
 * FONS0004 error, and any other argument count raises XPST0017.
 */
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

/**
 * Tells whether an element name is available; only a fixed list of XSLT instruction names (those
 * the stylesheet parser accepts) counts as available.
 */
public final class ElementAvailableFunction extends AbstractBooleanTypeFunction 
{
    public ElementAvailableFunction(final QName name, final Expr[] args) 
    {
        super(name, args);
    }

    @Override
	public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException 
    {
        if (m_args.length == 1) 
        {
        	// Example: with xsl bound to the XSLT namespace, "xsl:if" yields true, while
        	// "xsl:template" yields false because template is not in the table.
        	final String srcval = XArgumentWidget.stringValue(true, m_args, 0, focus, env, tcx);
            return evaluate(srcval, env);
        } else 
        {
            // Any count other than one is rejected with XPST0017, carrying the function name and
            // the count.
            throw new XPST0017(m_name, m_args.length);
        }
    }
    
    private static Boolean evaluate(final String namespace, final String localName)
    {
		// The namespace must match exactly, so a null namespace or any other URI gives false
		// without the local name being looked at.
		if ( "http://www.w3.org/1999/XSL/Transform".equals(namespace) )
		{
			if ( "apply-templates".equals(localName) ) return Boolean.TRUE;
			if ( "attribute".equals(localName) ) return Boolean.TRUE;
			if ( "call-template".equals(localName) ) return Boolean.TRUE;
			if ( "choose".equals(localName) ) return Boolean.TRUE;
			if ( "comment".equals(localName) ) return Boolean.TRUE;
			if ( "copy".equals(localName) ) return Boolean.TRUE;
			if ( "copy-of".equals(localName) ) return Boolean.TRUE;
			if ( "element".equals(localName) ) return Boolean.TRUE;
			if ( "for-each".equals(localName) ) return Boolean.TRUE;
			if ( "for-each-group".equals(localName) ) return Boolean.TRUE;
			if ( "if".equals(localName) ) return Boolean.TRUE;
			if ( "message".equals(localName) ) return Boolean.TRUE;
			if ( "number".equals(localName) ) return Boolean.TRUE;
			if ( "processing-instruction".equals(localName) ) return Boolean.TRUE;
			if ( "result-document".equals(localName) ) return Boolean.TRUE;
			if ( "sequence".equals(localName) ) return Boolean.TRUE;
			if ( "text".equals(localName) ) return Boolean.TRUE;
			if ( "value-of".equals(localName) ) return Boolean.TRUE;
			if ( "variable".equals(localName) ) return Boolean.TRUE;
			// A name in the XSLT namespace that is not listed, such as "template", falls through
			// to false here.
			return Boolean.FALSE;
		}
		else
		{
			return Boolean.FALSE;
		}
    }
    
    private static <N, A> Boolean evaluate(final String qname, final DynamicContext<N, A> host) throws ExprException
    {
		try
		{
			// The DynamicContext also serves as the PrefixResolver that maps the prefix to a
			// namespace.
			final QName name = getElementName(qname, host);
			final String namespace = name.getNamespaceURI();
			final String localName = name.getLocalPart();
			return evaluate(namespace, localName);
		}
		catch(final PrefixNotFoundException e)
		{
			// The unresolved prefix is reported together with the full string, for example
			// "foo:bar" with the prefix "foo".
			throw new FONS0004(qname, e.getPrefix());
		}
    }
    
    private static QName getElementName(final String strval, final PrefixResolver resolver) throws PrefixNotFoundException 
    {
        final String namespaceURI = getElementNamespaceURI(strval, resolver);
        final String localName = QNameSupport.getLocalName(strval);
        // The original prefix is kept on the QName, but only the namespace and local part are
        // compared afterwards.
        return new QName(namespaceURI.toString(), localName, QNameSupport.getPrefix(strval));
    }

    private static String getElementNamespaceURI(final String strval, final PrefixResolver resolver) throws PrefixNotFoundException
    {
    	final String prefix = QNameSupport.getPrefix(strval);

        // No default namespace is applied here, unlike the function and type lookups: even an
        // unprefixed name goes through the resolver, and a null answer means the prefix is
        // unbound.
        final String nsUri = resolver.getNamespace(prefix);
        if (nsUri != null) 
        {
            return nsUri;
        } else 
        {
            throw new PrefixNotFoundException(prefix);
        }
    }
}
