/*
 * Holds one compiled parameter declaration: its name, optional select expression, declared
 * sequence type, required and tunnel flags, and a body of instructions built up child by child.
 * The constructor sets the initial values and setters may replace them. addChild fills the body
 * while the tree is built, so getTemplateBody reflects only the children added so far.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.variparam.TmParam;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmParamImpl
    extends TmAbstractMarkupNode
    implements TmParam
{
    private QName m_name;
    private TmExpression m_select;
    private SequenceType m_type;
    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();
    private Boolean m_required;
    private Boolean m_tunnel;
   
    /**
     * The Boolean flags are stored as given, so null stays distinct from false for callers that
     * need to know whether a value was supplied; the body starts empty.
     */
    public TmParamImpl(QName name, TmExpression select, SequenceType type, Boolean required, Boolean tunnel) {
        m_name = name;
        m_select = select;
        m_type = type;
        m_required = required;
        m_tunnel = tunnel;
    }

    public QName getName()
    {
        return m_name;
    }

    public void setName(QName name)
    {
        m_name = name;
    }
    
    public TmExpression getSelect()
    {
        return m_select;
    }
    
    public void setSelect( TmExpression select) 
    {
        m_select = select;
    }

    public SequenceType getType() 
    {
        return m_type;
    }
    
    public void setType( SequenceType type) 
    {
        m_type = type;
    }

    public Boolean getRequired() 
    {
        return m_required;
    }
    
    public void setRequired( Boolean required) 
    {
        m_required = required;
    }

    public Boolean getTunnel() 
    {
        return m_tunnel;
    }
    
    public void setTunnel( Boolean tunnel) 
    {
        m_tunnel = tunnel;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    /**
     * Whitespace-only character children are dropped without being parented. Other character
     * children and any TmInsideTemplateBody are appended in arrival order and get this node as
     * parent. Anything else raises AssertionError.
     */
    public void addChild(TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters) child;
            String strval = chars.getStringValue();
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List) m_templateBody).add(chars);
                child.setParent(this);
            }
        }
        else if ((child instanceof
                TmInsideTemplateBody))
        {
            m_templateBody.add((
                TmInsideTemplateBody) child);
            child.setParent(this);
        }
        else
        {
            throw new AssertionError(child);
        }
    }
    
    /**
     * The select part appears only when a select expression is set; for example, a parameter named
     * p with no select and no type prints <xsl:param name=p as=null... />.
     */
    public String toString()
    {
        if (m_select != null)
        {
            return "<xsl:param name=" + m_name + " select=" + m_select + " as=" + m_type + "... />";
        }
        else
        {
            return "<xsl:param name=" + m_name + " as=" + m_type + "... />";
        }        
    }
}
