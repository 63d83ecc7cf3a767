/*
 * Models a local variable binding in a stylesheet tree: a name, an optional select expression, an
 * optional declared sequence type, and two separately held bodies. Template-body and fallback
 * queries go through a sequence-constructor node created in the constructor and tied to this
 * object. getSequenceConstructor, by contrast, returns only the list passed to
 * setSequenceConstructor. Instructions given to setScopeContent are handed one by one to the
 * inherited addChild rather than kept in a field here.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.instruction.TmFallback;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.variparam.TmLocalScope;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

public final class TmLocalScopeVariable extends TmAbstractMarkupExpr implements TmLocalScope
{

    private QName m_name;
    private TmExpression m_selectExpr;
    private SequenceType m_type;
    /**
     * Stays null until setSequenceConstructor is called, and is a different list from the one
     * getTemplateBody returns.
     */
    private List<TmInsideTemplateBody> m_valueConstructor;
    /**
     * Final and created once per instance with this as its owner, so getTemplateBody and
     * getFallbacks always read from the same node.
     */
    private final TmContainsSequenceConstructorNode m_sequenceConstructor;

    public TmLocalScopeVariable(final QName name, final TmExpression select, final SequenceType type)
    {
        m_name = name;
        m_selectExpr = select;
        m_type = type;
        m_sequenceConstructor = new TmContainsSequenceConstructorNode(this);
    }

    public QName getName()
    {
        return m_name;
    }

    public void setName(final QName name)
    {
        m_name = name;
    }

    public TmExpression getSelect()
    {
        return m_selectExpr;
    }

    public void setSelect(final TmExpression select)
    {
        m_selectExpr = select;
    }

    public SequenceType getAsType()
    {
        return m_type;
    }

    public void setAsType(final SequenceType type)
    {
        m_type = type;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_sequenceConstructor.getTemplateBody();
    }

    public Iterable<TmFallback> getFallbacks()
    {
        return m_sequenceConstructor.getFallbacks();
    }

    public List<TmInsideTemplateBody> getSequenceConstructor()
    {
        return m_valueConstructor;
    }

    public void setScopeContent(final List<TmInsideTemplateBody> content)
    {
        // Walks the list in order, so children are added in the order given; a null list throws
        // NullPointerException.
        for (final TmInsideTemplateBody instruction : content)
        {
            addChild(instruction);
        }
    }

    public void setSequenceConstructor(final List<TmInsideTemplateBody> constructor)
    {
        m_valueConstructor = constructor;
    }

    public <N, A> void accept(final TmVisitor visitor, final TypedContext<N, A> pcx)
    {
        // Double dispatch: the visitor overload is picked at compile time from the static type of
        // this.
        visitor.visit(this, pcx);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("<xsl:variable");
        sb.append(" name=");
        sb.append(m_name);
        // A null select or type is left out, so a variable with neither prints as the name, then "
        // ... " and the closing tag.
        if (m_selectExpr != null)
        {
            sb.append(" select=");
            sb.append(m_selectExpr);
        }
        if (m_type != null)
        {
            sb.append(" type=");
            sb.append(m_type);
        }
        sb.append(" ... ");
        sb.append("</xsl:variable>");
        return sb.toString();
    }
}
