/*
 * Models a timing instruction that wraps a body of child instructions and has no attributes of its
 * own. The body is filled by addChild while the tree is built, and accept passes the node and the
 * typed context to the instruction visitor.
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
import org.genxdm.xslt.v20.model.instruction.debug.TmTiming;

final class TmTimingNode extends TmAbstractMarkupExpr implements TmTiming
{
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();
    
    public TmTimingNode()
    {
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }

    /**
     * Character children that are only whitespace are discarded and not parented. Any other text
     * and every TmInsideTemplateBody child are appended in order with this node as parent. Other
     * child types raise AssertionError.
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
