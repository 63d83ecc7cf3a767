/*
 * Models a let construct: a named variable with a select expression and a sequence type, an in
 * node, and a list of return content. The constructor sets the three single-valued parts, and
 * setters can replace them. addChild routes an in node to its own field and text or template-body
 * nodes to the return list, making this node the parent of each. Children of any other type go to
 * the superclass. accept supports visitors, and toString gives a short tag-like form.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.variparam.TmIn;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmLetNode extends TmAbstractMarkupExpr implements TmLet
{

    private QName m_name;

    private TmExpression m_select;

    private SequenceType m_type;

    /**
     * Stays null until addChild receives a TmIn; a later TmIn replaces the earlier one.
     */
    private TmIn m_inExprTm;

    /**
     * Filled by addChild and returned by getTemplateBody, so this return list is the let node's
     * template body.
     */
    private List<TmInsideTemplateBody> m_returnExpr = new LinkedList<TmInsideTemplateBody>();
    
    public TmLetNode(QName name, TmExpression var, SequenceType tm)
    {
        super();
        this.m_name = name;
        this.m_select = var;
        this.m_type = tm;
    }

    public QName getName()
    {
        return m_name;
    }

    public void setName(final QName name)
    {
        this.m_name = name;
    }

    public TmExpression getSelect()
    {
        return m_select;
    }

    public void setSelect(final TmExpression var)
    {
        this.m_select = var;
    }

    public SequenceType getType()
    {
        return m_type;
    }

    public void setType(final SequenceType tm)
    {
        this.m_type = tm;
    }

    public TmIn getIn()
    {
        return m_inExprTm;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_returnExpr;
    }

    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        // The TmIn test comes first, so an in node is held in its own field even if it also counts
        // as template-body content.
        if (child instanceof TmIn)
        {
            m_inExprTm = (TmIn)child;
            child.setParent(this);
        }        
        else if(child instanceof TmCharacters){
        	TmCharacters chars = (TmCharacters)child;
        	String strval = chars.getStringValue();
            // Whitespace-only text is discarded and left without a parent.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
            	((List)m_returnExpr).add(chars);
                child.setParent(this);
            }        	
        }
        else if(child instanceof TmInsideTemplateBody){
            m_returnExpr.add((TmInsideTemplateBody)child);
            child.setParent(this);
        }
        else{
        	// Child types not matched above are left to TmAbstractMarkupExpr.addChild to accept or
        	// reject.
        	super.addChild(child);
        }
    }      
    
    @Override
    public String toString()
    {
        // For a name v with no namespace, and select and type both null, this builds <xsl:let
        // name=v ... </xsl:let>. A null name prints as null, and the body is never expanded; the
        // dots stand in for it.
        final StringBuilder sb = new StringBuilder();
        sb.append("<xsl:let");
        sb.append(" name=");
        sb.append(m_name);
        if (m_select != null)
        {
            sb.append(" select=");
            sb.append(m_select);
        }
        if (m_type != null)
        {
            sb.append(" type=");
            sb.append(m_type);
        }
        sb.append(" ... ");        
        sb.append("</xsl:let>");
        return sb.toString();
    }
    
    public <N,A> void accept(TmVisitor visitor, TypedContext<N,A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
