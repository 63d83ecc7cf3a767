/*
 * Holds the parsed form of a for-each instruction: a select expression, a list of sort
 * specifications and a body list. A builder calls setSelect and then passes child nodes one at a
 * time to addChild. addChild sends each child by type into the sort list or the body, in the order
 * it receives them, and makes this node their parent. Visitors reach the node through accept,
 * which passes the node and the typed context to the instruction visitor.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

final class TmForEachNode extends TmAbstractMarkupExpr implements TmForEach
{
    public TmForEachNode()
    {
        super();
    }

    private TmExpression m_select;

    /**
     * Filled only by addChild. getSortList returns this list itself, not a copy, so a caller's
     * changes to it show up here.
     */
    private final List<TmSort> m_sorts = new LinkedList<TmSort>();

    private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

    public TmExpression getSelect()
    {
        return m_select;
    }

    public void setSelect(final TmExpression select)
    {
        m_select = select;
    }

    public List<TmSort> getSortList()
    {
        return m_sorts;
    }

    public List<TmInsideTemplateBody> getTemplateBody()
    {
        return m_templateBody;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void addChild(final TmNode child)
    {
        // Sorts are tested first, so a node that is both a sort and a template-body node goes into
        // the sort list.
        if (child instanceof TmSort)
        {
            m_sorts.add((TmSort)child);
            child.setParent(this);
        }
        else if(child instanceof TmCharacters){
        	TmCharacters chars = (TmCharacters)child;
        	String strval = chars.getStringValue();
            // Whitespace-only text is dropped and never gets a parent, so indentation in the
            // stylesheet does not become body content.
            if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
            {
            	// Characters are kept in the template body alongside the instructions.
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
            // Any other child type stops the build with an AssertionError that carries the
            // rejected node.
            throw new AssertionError(child);
        }
    }    

    public <N,A> void accept(TmVisitor visitor, TypedContext<N,A> pcx)
    {
        visitor.visit(this, pcx);
    }
}
