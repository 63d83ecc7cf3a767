/*
 * Models a grouping loop made up of a select expression, four grouping options, a list of sort
 * keys and a template body. Group-by and group-adjacent are expressions, while group-starting-with
 * and group-ending-with are patterns. Setters fill the options after construction, and addChild
 * routes each child by type into either the sort list or the body.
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
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

final class TmForEachGroupNode extends TmAbstractMarkupExpr implements TmForEachGroup
{
	private TmExpression m_select;

	private TmExpression m_groupBy;

	private TmExpression m_groupAdjacent;

	private TmPattern m_groupStartingWith;

	private TmPattern m_groupEndingWith;

	/**
	 * Kept apart from the body so sort keys never mix with instructions; both lists keep arrival
	 * order.
	 */
	private final List<TmSort> m_sorts = new LinkedList<TmSort>();

	private List<TmInsideTemplateBody> m_templateBody = new LinkedList<TmInsideTemplateBody>();

	public TmForEachGroupNode()
	{
	}

	public TmExpression getSelect()
	{
		return m_select;
	}

	public void setSelect(TmExpression select)
	{
		m_select = select;
	}

	public TmExpression getGroupBy()
	{
		return m_groupBy;
	}

	public void setGroupBy(TmExpression groupBy)
	{
		m_groupBy = groupBy;
	}

	public TmExpression getGroupAdjacent()
	{
		return m_groupAdjacent;
	}

	public void setGroupAdjacent(TmExpression groupAdjacent)
	{
		m_groupAdjacent = groupAdjacent;
	}

	public TmPattern getGroupStartingWith()
	{
		return m_groupStartingWith;
	}

	public void setGroupStartingWith(TmPattern groupStartingWith)
	{
		m_groupStartingWith = groupStartingWith;
	}

	public TmPattern getGroupEndingWith()
	{
		return m_groupEndingWith;
	}

	public void setGroupEndingWith(TmPattern groupEndingWith)
	{
		m_groupEndingWith = groupEndingWith;
	}

	public List<TmSort> getSortList()
	{
		return m_sorts;
	}

	public List<TmInsideTemplateBody> getTemplateBody()
	{
		return m_templateBody;
	}

	public void addChild(TmNode child)
	{
		// Sort children go into their own list and never into the body. Text and body nodes follow
		// the same rule as the other nodes here.
		if (child instanceof TmSort)
		{
			m_sorts.add((TmSort) child);
			child.setParent(this);
		}
		else if (child instanceof TmCharacters)
		{
			final TmCharacters chars = (TmCharacters) child;
			final String strval = chars.getStringValue();
			// A run such as a newline followed by spaces, sitting between a sort key and the first
			// instruction, counts as whitespace and is dropped here.
			if (!WhiteSpaceRecognizer.isWhiteSpace(strval))
			{
				m_templateBody.add(chars);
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
			// Any other node is reported as an AssertionError holding the child, not as a
			// TmException.
			throw new AssertionError(child);
		}
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
