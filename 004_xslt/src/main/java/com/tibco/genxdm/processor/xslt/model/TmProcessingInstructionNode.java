/*
 * Holds the parts of a processing-instruction-creating instruction: a name given as an attribute
 * value template, an optional select expression, and a body of child instructions. The body is
 * filled through addChild as the tree is built, and accept hands the node with the typed context
 * to the instruction visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmProcessingInstruction;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmProcessingInstructionNode
    extends TmAbstractMarkupExpr
    implements TmProcessingInstruction
{
    private TmAVT m_name;
    private TmExpression m_select;
    /**
     * Starts empty and grows only through addChild; getTemplateBody returns this same list.
     */
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();
    
    public TmProcessingInstructionNode()
    {
    }

    public TmAVT getName()
    {
        return m_name;
    }

    public void setName(TmAVT name)
    {
        m_name = name;
    }

    public TmExpression getSelect()
    {
        return m_select;
    }
    
    public void setSelect(TmExpression select)
    {
        m_select = select;
    }
    
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }

    /**
     * Whitespace-only character children are discarded and left unparented. Other text and
     * TmInsideTemplateBody children are appended in order with this node as parent. Any other
     * child type raises AssertionError.
     */
    public void addChild(TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters) child;
            String strval = chars.getStringValue();
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List) m_content).add(chars);
                child.setParent(this);
            }
        }
        else if ((child instanceof
                TmInsideTemplateBody))
        {
            m_content.add((
                TmInsideTemplateBody) child);
            child.setParent(this);
        }
        else
        {
            throw new AssertionError(child);
        }
    }
    
    public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
