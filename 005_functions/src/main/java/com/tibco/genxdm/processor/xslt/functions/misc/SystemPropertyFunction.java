/*
 * Implements system-property() with exactly one argument. The argument is parsed as a lexical
 * QName and resolved to a namespace. evaluate then answers the properties it knows in the XSLT
 * namespace with fixed strings and passes every other name, including unknown names in that
 * namespace, to the dynamic context's getSystemProperty.
 */
package com.tibco.genxdm.processor.xslt.functions.misc;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.processor.xpath.v20.shared.util.QNameSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * 
 * <pre>
 * fn:system-property(
 *         $property-name as xs:string
 *       ) as xs:string
 * </pre>
 * 
 */
public final class SystemPropertyFunction extends AbstractStringTypeFunction
{

    /**
     * Returned for the vendor property in the XSLT namespace.
     */
    private static final String SYSTEM_PROPERTY_VENDOR = "Example Software, Inc.";

    /**
     * Returned for the vendor-url property in the XSLT namespace.
     */
    private static final String SYSTEM_PROPERTY_VENDOR_URL = "http://www.vendor.example";

    /**
     * Answer for the yes/no properties reported as supported: supports-serialization and
     * supports-backwards-compatibility.
     */
    private static final String SYSTEM_PROPERTY_VALUE_BOOLEAN_YES = "yes";

    /**
     * Answer for is-schema-aware, the only property here that reports no.
     */
    private static final String SYSTEM_PROPERTY_VALUE_BOOLEAN_NO = "no";

    public SystemPropertyFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (1 != m_args.length)
        {
            throw new XPST0017(m_name, m_args.length);
        }

        final String expanded = XArgumentWidget.stringValue(true, m_args, 0, focus, env, tcx);
        final String prefix = QNameSupport.getPrefix(expanded);
        // The property name is a lexical QName: unprefixed, it is in no namespace; a prefix must
        // resolve through the dynamic context, or the call fails with FOER0000, with a
        // PrefixNotFoundException as the cause.
        final String namespace = prefix.isEmpty() ? "" : env.getNamespace(prefix); // get the namespace from the resolver
        // A null namespace means the prefix had no binding; the empty namespace of an unprefixed
        // name is accepted and carried on.
        if (namespace != null)
        {
            final String localName = QNameSupport.getLocalName(expanded);
            return evaluate(namespace.toString(), localName, prefix, env);
        }
        else
        {
            final Throwable cause = new PrefixNotFoundException(prefix);
            throw new ConcreteErrException(cause, Err.FOER0000);
        }
    }

    private <N, A> String evaluate(final String namespace, final String localName, final String prefix, final DynamicContext<N, A> env)
    {
        // Only a name whose namespace is exactly the XSLT namespace URI can reach these fixed
        // answers. For example, xsl:version with xsl bound to that URI returns "1.5", while an
        // unprefixed "version" has an empty namespace and goes to the dynamic context.
        if ("http://www.w3.org/1999/XSL/Transform".equals(namespace))
        {
            if ("version".equals(localName))
            {
                return "1.5";
            }
            else if ("vendor".equals(localName))
            {
                return SYSTEM_PROPERTY_VENDOR;
            } 
            else if ("vendor-url".equals(localName))
            {
                return SYSTEM_PROPERTY_VENDOR_URL;
            }
            else if ("product-name".equals(localName))
            {
                return "XSLT Processor";
            }
            else if ("product-version".equals(localName))
            {
                return "6.0";
            }
            else if ("is-schema-aware".equals(localName))
            {
                return SYSTEM_PROPERTY_VALUE_BOOLEAN_NO;
            }
            else if ("supports-serialization".equals(localName))
            {
                return SYSTEM_PROPERTY_VALUE_BOOLEAN_YES;
            }
            else if ("supports-backwards-compatibility".equals(localName))
            {
                return SYSTEM_PROPERTY_VALUE_BOOLEAN_YES;
            }
        }
        // Reached both for names outside the XSLT namespace and for XSLT-namespace names not
        // matched above; the QName keeps the prefix as given.
        return env.getSystemProperty(new QName(namespace, localName, prefix));
    }
}
