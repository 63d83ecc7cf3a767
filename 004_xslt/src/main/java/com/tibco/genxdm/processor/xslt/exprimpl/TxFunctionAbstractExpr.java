/*
 * Holds the name and declared parameters that function implementations share; the name can be
 * replaced after construction.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

public abstract class TxFunctionAbstractExpr implements TxFunctionExpr
{
    public TxFunctionAbstractExpr(QName name, TxParam[] params)
    {
        m_name = name;
        m_params = params;
    }

    public final QName getName()
    {
        return m_name;
    }

    public void setName(QName name)
    {
        m_name = name;
    }

    /**
     * Arity is the parameter count; two parameters give arity 2.
     */
    public int getArity()
    {
        return m_params.length;
    }

    /**
     * The declared parameters.
     */
    protected TxParam[] m_params;

    protected QName m_name;

}
