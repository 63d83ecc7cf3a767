/*
 * Holds a sort key: a select expression plus order, case-order, lang and data-type settings kept
 * as attribute value templates, each null until its setter is called. The class has no accept or
 * addChild, so it is read through its getters by the node that holds it.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmSortNode
    extends TmAbstractMarkupNode
    implements TmSort
{
    private TmExpression m_select;
    private TmAVT m_order;
    private TmAVT m_caseOrder;
    private TmAVT m_lang;
    private TmAVT m_dataType;

    public TmSortNode()
    {
    }
    
    public TmExpression getSelect()
    {
        return m_select;
    }

    /**
     * Each setter's parameter shadows the field of the same name, so the assignment must go
     * through this.
     */
    public void setSelect(TmExpression m_select)
    {
        this.m_select = m_select;
    }

    public TmAVT getOrder()
    {
        return m_order;
    }

    public void setOrder(TmAVT m_order)
    {
        this.m_order = m_order;
    }

    public TmAVT getCaseOrder()
    {
        return m_caseOrder;
    }

    public void setCaseOrder(TmAVT m_caseOrder)
    {
        this.m_caseOrder = m_caseOrder;
    }

    public TmAVT getLang()
    {
        return m_lang;
    }

    public void setLang(TmAVT m_lang)
    {
        this.m_lang = m_lang;
    }

    public TmAVT getDataType()
    {
        return m_dataType;
    }

    public void setDataType(TmAVT m_dataType)
    {
        this.m_dataType = m_dataType;
    }
}
