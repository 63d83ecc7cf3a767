/*
 * Name expression whose value is fixed at construction: evaluate ignores focus and contexts and
 * returns the same QName every time.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xslt.v20.model.xpath.NameExpr;

final public class TxPreCompiledNameExpr implements NameExpr
{
    private final QName m_name;

    /**
     * The name and its namespace URI, local part and prefix are all checked non-null up front, so
     * evaluate never returns a name with a null component.
     */
    public TxPreCompiledNameExpr(final QName name)
    {
        m_name = PreCondition.assertArgumentNotNull(name, "name");
        PreCondition.assertArgumentNotNull(name.getNamespaceURI(), "namespaceURI");
        PreCondition.assertArgumentNotNull(name.getLocalPart(), "localName");
        PreCondition.assertArgumentNotNull(name.getPrefix(), "prefix");
    }

    public <N, A> QName evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        return m_name;
    }
}
