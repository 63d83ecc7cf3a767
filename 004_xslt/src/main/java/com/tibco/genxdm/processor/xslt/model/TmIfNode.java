/*
 * Represents a conditional instruction made of a test expression and a body list. setTest stores
 * the condition. addChild collects non-whitespace text and template-body nodes in arrival order,
 * makes this node their parent and rejects every other type. accept passes the node and the typed
 * context to the instruction visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmIfNode extends TmAbstractMarkupExpr implements TmIf
{
    public TmIfNode()
    {
        super();
    }

    /**
     * Can hold TmCharacters entries as well as template-body nodes, because addChild adds text
     * through a raw-typed cast.
     */
    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

    private TmExpression m_test;

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    public TmExpression getTest()
    {
        return m_test;
    }

    public void setTest(final TmExpression test)
    {
        m_test = test;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        if (child instanceof TmCharacters)
        {
            TmCharacters chars = (TmCharacters)child;
            String strval = chars.getStringValue();
            
            // Whitespace-only text is not kept, so a body that has only indentation stays empty.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
                ((List)m_templateBody).add(chars);
                child.setParent(this);
            }            
        }
        else if(child instanceof TmInsideTemplateBody){
        	m_templateBody.add((TmInsideTemplateBody)child);
        	child.setParent(this);
        }
        else
        {
            // No other child type is allowed, and the AssertionError carries the rejected node.
            throw new AssertionError(child);
        }
    }    

    public <N,A> void accept(TmVisitor visitor, TypedContext<N,A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
