/*
 * Stores the parts of a for instruction: a variable name, a select expression, a sequence type and
 * a body list. The name, select and type are set through setters. Body content arrives through
 * addChild, which keeps non-whitespace text and template-body nodes in arrival order and makes
 * this node their parent. accept passes the node and the typed context to the instruction visitor.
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
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmForNode extends TmAbstractMarkupExpr implements TmFor
{
    public TmForNode()
    {
        super();
    }

    private QName m_name;

    private TmExpression m_select;

    private SequenceType m_type;

    /**
     * Kept in the order children arrive. getTemplateBody returns this list as is, not a copy.
     */
    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

    public QName getName()
    {
        return m_name;
    }

    public void setName(QName name)
    {
    	this.m_name = name;
    }
    
    public TmExpression getSelect()
    {
        return m_select;
    }

    public void setSelect(final TmExpression select)
    {
        m_select = select;
    }

    public SequenceType getType()
    {
        return m_type;
    }

    public void setType(SequenceType type)
    {
    	this.m_type = type;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters)child;
            String strval = chars.getStringValue();
            
            // Text that WhiteSpaceRecognizer reports as whitespace is skipped and never parented,
            // for example a newline and spaces between instructions.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List)m_templateBody).add(chars);
                child.setParent(this);
            }            
        }
        else if (child instanceof TmInsideTemplateBody)
        {
            m_templateBody.add((TmInsideTemplateBody) child);
            child.setParent(this);
        }
        else
        {
            // A child of any other type ends the build with an AssertionError that carries that
            // node.
            throw new AssertionError(child);
        }
    }    

    public <N,A> void accept(TmVisitor visitor, TypedContext<N,A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
