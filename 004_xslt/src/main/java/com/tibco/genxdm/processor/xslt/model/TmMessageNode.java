/*
 * Holds the parsed parts of a message instruction: an optional select expression, an optional
 * terminate value template, and an ordered body list that addChild fills as the builder hands over
 * children. Non-whitespace character runs and template-body items go into the same list in arrival
 * order, and each one gets this node as its parent. Visitors reach the node through accept
 * together with the typed context.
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
import org.genxdm.xslt.v20.model.instruction.debug.TmMessage;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmMessageNode extends TmAbstractMarkupExpr implements TmMessage
{
    private TmExpression m_select;
    private TmAVT m_terminate;
    /**
     * Declared as template-body items but can also hold TmCharacters entries, so readers of
     * getTemplateBody must allow for both kinds.
     */
    private List<TmInsideTemplateBody> m_content = new LinkedList<TmInsideTemplateBody>();

    public TmMessageNode()
    {
    }

    public TmExpression getSelect()
    {
        return m_select;
    }
    
    @Override
    public void setSelect(TmExpression select)
    {
    	m_select = select;
    }
    
    @Override
    public TmAVT getTerminate()
    {
        return m_terminate;
    }
    
    @Override
    public void setTerminate(TmAVT terminate)
    {
    	m_terminate = terminate;
    }

    @Override
    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_content;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(TmNode child)
    {
    	if (child instanceof TmCharacters)
    	{
    		final TmCharacters chars = (TmCharacters) child;
    		String strval = chars.getStringValue();
    		// A run made only of whitespace is dropped without being parented, so indentation
    		// between instructions never enters the body.
    		if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
    		{
    			// character content is stored alongside the template body items
    			((List) m_content).add(chars);
    			child.setParent(this);
    		}
    	}
    	else if (child instanceof TmInsideTemplateBody)
    	{
    		m_content.add((TmInsideTemplateBody)child);
    		child.setParent(this);
    	}
    	else
    	{
    		// Any other node kind is a tree-building error and stops construction.
    		throw new AssertionError(child);
    	}
    }
    
    @Override
    public <N,A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
    {
    	visitor.visit(this, pcx);
    }
}
