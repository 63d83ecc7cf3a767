/*
 * Models a choose instruction as an ordered list of when branches plus at most one otherwise
 * branch, both filled by addChild as children arrive. Any other child, including text, is rejected
 * with TmException.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.LinkedList;
import java.util.List;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.TmException;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmOtherwise;
import org.genxdm.xslt.v20.model.instruction.conditional.TmWhen;

final class TmChooseNode extends TmAbstractMarkupExpr implements TmChoose
{
	private final List<TmWhen> m_when = new LinkedList<TmWhen>();

	private TmOtherwise m_otherwise;

	public TmChooseNode()
	{
	}

	public List<TmWhen> getWhenList()
	{
		return m_when;
	}

	public TmOtherwise getOtherwise()
	{
		return m_otherwise;
	}

	public void addChild(TmNode child) throws TmException
	{
		if (child instanceof TmWhen)
		{
			// When branches keep their source order, and getWhenList exposes that same list
			// directly.
			m_when.add((TmWhen) child);
			child.setParent(this);
		}
		else if (child instanceof TmOtherwise)
		{
			// A later otherwise replaces an earlier one, and getOtherwise returns null until one
			// has been added.
			m_otherwise = (TmOtherwise) child;
			child.setParent(this);
		}
		else
		{
			throw new TmException();
		}
	}

	public <N, A> void accept(TmVisitor visitor, TypedContext<N, A> pcx)
	{
		visitor.visit(this, pcx);
	}
}
