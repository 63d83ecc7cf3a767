package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.rules.TmApplyTemplates;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * Model node for xsl:apply-templates: an optional select expression and mode, plus with-param and
 * sort children that addChild collects in arrival order. Visitors reach it through accept, and
 * toString renders a short tag showing only the attributes that are set.
 */
final class TmApplyTemplatesNode extends TmAbstractMarkupExpr implements TmApplyTemplates
{
    private TmExpression m_select;
    private QName m_mode;
    /**
     * Linked lists keep document order; the getters hand out these live lists.
     */
    private final List<TmWithParam> m_parms = new LinkedList<TmWithParam>();
    private final List<TmSort> m_sorts = new LinkedList<TmSort>();

    public TmApplyTemplatesNode()
    {
    }

    @Override
    public TmExpression getSelect()
    {
        return m_select;
    }

    @Override
    public void setSelect(final TmExpression select)
    {
        m_select = select;
    }

    @Override
    public void addChild(final TmNode child) throws TmException
    {
        // With-param and sort children are stored and reparented. Character children are ignored
        // without being reparented, and any other node type throws TmException.
        if (child instanceof TmWithParam)
        {
            m_parms.add((TmWithParam) child);
            child.setParent(this);
            return;
        }
        if (child instanceof TmSort)
        {
            m_sorts.add((TmSort) child);
            child.setParent(this);
            return;
        }
        if (!(child instanceof TmCharacters))
        {
            throw new TmException();
        }
    }

    @Override
    public List<TmSort> getSortList()
    {
        return m_sorts;
    }

    @Override
    public List<TmWithParam> getWithParamList()
    {
        return m_parms;
    }

    @Override
    public QName getMode()
    {
        return m_mode;
    }

    @Override
    public void setMode(final QName mode)
    {
        m_mode = mode;
    }

    @Override
    public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> context)
    {
        // Double dispatch picks the visitor's overload for this node type.
        visitor.visit(this, context);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("<xsl:apply-templates");
        // Attributes that are null are omitted; with only a select set the result is
        // "<xsl:apply-templates select='...'/>".
        if (m_select != null)
        {
            sb.append(" select=\'");
            sb.append(m_select);
            sb.append("\'");
        }
        if (m_mode != null)
        {
            sb.append(" mode=\'");
            sb.append(m_mode);
            sb.append("\'");
        }
        sb.append("/>");
        return sb.toString();
    }
}
