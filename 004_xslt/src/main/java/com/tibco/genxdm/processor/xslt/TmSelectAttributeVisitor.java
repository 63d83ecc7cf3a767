/*
 * Collects, as a TmVisitor, the XPath expressions held in the select attributes of instruction
 * nodes and the test attributes of conditionals. Each visit adds its node's select expression when
 * there is one; visit(TmIf) and visit(TmChoose) add test expressions; the visits for result
 * documents, elements, text, literal result elements, characters, copy, call-template, timing and
 * trace add nothing. No visit descends into child instructions, so the caller must dispatch every
 * node it wants covered to the same visitor instance, then read the accumulated set through
 * getSelectExpressions.
 */
package com.tibco.genxdm.processor.xslt;

import java.util.HashSet;
import java.util.Set;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
import org.genxdm.xslt.v20.model.instruction.conditional.TmFor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEach;
import org.genxdm.xslt.v20.model.instruction.conditional.TmForEachGroup;
import org.genxdm.xslt.v20.model.instruction.conditional.TmIf;
import org.genxdm.xslt.v20.model.instruction.conditional.TmWhen;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopy;
import org.genxdm.xslt.v20.model.instruction.copy.TmCopyOf;
import org.genxdm.xslt.v20.model.instruction.debug.TmMessage;
import org.genxdm.xslt.v20.model.instruction.debug.TmTiming;
import org.genxdm.xslt.v20.model.instruction.debug.TmTrace;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmAttribute;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmComment;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmElement;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmProcessingInstruction;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmText;
import org.genxdm.xslt.v20.model.instruction.nodecreation.TmValueOf;
import org.genxdm.xslt.v20.model.instruction.rules.TmApplyTemplates;
import org.genxdm.xslt.v20.model.instruction.rules.TmCallTemplate;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;
import org.genxdm.xslt.v20.model.variparam.TmLet;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

public class TmSelectAttributeVisitor implements TmVisitor
{

	/**
	 * A hash set, so an expression object reached more than once is stored once, and iteration
	 * order does not follow visiting order.
	 */
	final HashSet<TmExpression> m_expressions = new HashSet<TmExpression>();

	/**
	 * Returns the live set rather than a copy; further visits keep adding to what the caller
	 * holds.
	 */
	public Set<TmExpression> getSelectExpressions()
	{
		return m_expressions;
	}

	public <N, A> void visit(final TmComment n, final TypedContext<N, A> pcx)
	{
		// The select is optional on these instructions, so each select-based visit adds it only
		// when present.
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmSequence n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmApplyTemplates n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	/**
	 * Result documents contribute no expression to the set.
	 */
	public <N, A> void visit(final TmResultDocument n, final TypedContext<N, A> pcx)
	{
	}

	/**
	 * Element constructors contribute no expression.
	 */
	public <N, A> void visit(final TmElement n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmAttribute n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmText n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmProcessingInstruction n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmCopyOf n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmValueOf n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmVariable n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmIf n, final TypedContext<N, A> pcx)
	{
		// The test is added unconditionally, with no null check.
		m_expressions.add(n.getTest());
	}

	public <N, A> void visit(final TmChoose n, final TypedContext<N, A> pcx)
	{
		// Each when branch contributes its test; nothing else of the choose is read.
		for (final TmWhen when : n.getWhenList())
		{
			m_expressions.add(when.getTest());
		}
	}

	/**
	 * Only the select of for-each is gathered here, as with for-each-group below.
	 */
	public <N, A> void visit(final TmForEach n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmForEachGroup n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmLiteralResultElement n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmMessage n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmNumber n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmCharacters n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmCopy n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmCallTemplate n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmTiming n, final TypedContext<N, A> pcx)
	{
	}

	public <N, A> void visit(final TmTrace n, final TypedContext<N, A> pcx)
	{
	}

	/**
	 * TmFor and TmLet are handled like the other select-bearing nodes.
	 */
	public <N, A> void visit(final TmFor n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}

	public <N, A> void visit(final TmLet n, final TypedContext<N, A> pcx)
	{
		if (null != n.getSelect())
		{
			m_expressions.add(n.getSelect());
		}
	}
}
