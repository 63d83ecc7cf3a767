/*
 * Immutable holder for the compiled expressions of one sort key: a selection expression plus the
 * order, case-order, language and data-type settings. Each setting is kept as an expression rather
 * than a fixed value.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.xpath.v20.expressions.Expr;

final public class TxOrderSpecCompiled 
{
    final private Expr m_select;
    final private Expr m_order;
    final private Expr m_caseOrder;
    final private Expr m_lang;
    
    final private Expr m_dataType;
    
    /**
     * Nothing is checked here, so each getter returns exactly what was passed in, null included.
     */
    public TxOrderSpecCompiled(final Expr select, final Expr order, final Expr caseOrder, final Expr lang, final Expr dataType)
    {
        
        m_select = select;
        m_order = order;
        m_caseOrder = caseOrder;
        m_lang = lang;
        
        m_dataType = dataType;
        
    }

    public Expr getSelect()
    {
        return m_select;
    }

    public Expr getOrder()
    {
        return m_order;
    }
    
    public Expr getCaseOrder()
    {
        return m_caseOrder;
    }

    public Expr getLang()
    {
        return m_lang;
    }
    
    public Expr getDataType()
    {
        return m_dataType;
    }
    
}
