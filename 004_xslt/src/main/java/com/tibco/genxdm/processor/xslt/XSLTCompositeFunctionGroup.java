/*
 * Presents a single function group for the XPath functions namespace, backed by an XQuery group
 * and an XSLT-specific group. Both resolveFunctionImpl and resolveFunctionSign ask the XQuery
 * group first and fall back to the XSLT group only when the first returns null. As a result, a
 * name and arity known to both groups resolve to the XQuery version, and a null result always
 * comes from the XSLT group.
 */
package com.tibco.genxdm.processor.xslt;

import com.tibco.genxdm.processor.xslt.functions.XSLTFunctionGroup;

import javax.xml.namespace.QName;

import org.genxdm.ProcessingContext;
import org.genxdm.processor.xpath.v20.fnop.FunctionGroup;
import org.genxdm.processor.xpath.v20.functions.XQueryFunctionGroup;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSignEx;
import org.genxdm.xpath.v20.namespace.XPathConstants;

public final class XSLTCompositeFunctionGroup implements FunctionGroup, XPathConstants
{
    public <N> XSLTCompositeFunctionGroup(final ProcessingContext<N> pcx)
    {
        m_xslFunctionGroup = new XSLTFunctionGroup(pcx);
    }

    public String getNamespaceURI()
    {
        // Both inner groups are reached only through this one namespace, including the XSLT
        // group's functions.
        return "http://www.w3.org/2005/xpath-functions";
    }

    public Expr resolveFunctionImpl(final QName qName, final Expr[] args)
    {
        final Expr impl = m_xqyFunctionGroup.resolveFunctionImpl(qName, args);

        if (impl != null)
        {
            return impl;
        }
        else
        {
            return m_xslFunctionGroup.resolveFunctionImpl(qName, args);
        }
    }

    public FunctionSign resolveFunctionSign(final QName qName, final int arity)
    {
        final FunctionSignEx sign = m_xqyFunctionGroup.resolveFunctionSign(qName, arity);

        if (sign != null)
        {
            return sign;
        }
        else
        {
            return m_xslFunctionGroup.resolveFunctionSign(qName, arity);
        }
    }

    /**
     * Each instance builds its own XQuery group without a context, while the XSLT group is built
     * from the processing context given to the constructor.
     */
    private final XQueryFunctionGroup m_xqyFunctionGroup = new XQueryFunctionGroup();

    private final XSLTFunctionGroup m_xslFunctionGroup;
}
