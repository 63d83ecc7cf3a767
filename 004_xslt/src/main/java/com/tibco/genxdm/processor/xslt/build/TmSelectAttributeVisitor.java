/*
 * Gathers the XPath expressions held in the select and test attributes of XSLT instructions into
 * one set. A caller hands the visitor to each instruction's visit callback, then reads the
 * accumulated set through getSelectExpressions. The set only grows, so one instance keeps
 * gathering across every instruction it is given. Instructions whose select is null add nothing,
 * and several instruction kinds are ignored outright.
 */
package com.tibco.genxdm.processor.xslt.build;

import java.util.HashSet;
import java.util.Set;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.common.TmCharacters;
import org.genxdm.xslt.v20.model.instruction.TmNumber;
import org.genxdm.xslt.v20.model.instruction.TmResultDocument;
import org.genxdm.xslt.v20.model.instruction.TmSequence;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;
import org.genxdm.xslt.v20.model.instruction.conditional.TmChoose;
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
import org.genxdm.xslt.v20.model.variparam.TmLocalScope;
import org.genxdm.xslt.v20.model.variparam.TmVariable;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

public class TmSelectAttributeVisitor implements TmVisitor
{
	/**
	 * Returns the live set rather than a copy, so later visits still show up in a set obtained
	 * earlier. Iteration follows HashSet order, which bears no relation to the order of visiting.
	 */
	public Set<TmExpression> getSelectExpressions()
	{
		return m_expressions;
	}

	/**
	 * None of the visits read the typed context argument; each looks only at the node it is given.
	 */
	@Override
	public <N, A> void visit(final TmComment n, TypedContext<N, A> pcx)
	{

		// The select attribute is optional: a null select leaves the set unchanged, and the same
		// null check guards every select lookup below.
		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmSequence n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmApplyTemplates n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	/**
	 * Result documents contribute nothing, whatever expressions they carry.
	 */
	@Override
	public <N, A> void visit(final TmResultDocument n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmElement n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmAttribute n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmText n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmProcessingInstruction n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmCopyOf n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmValueOf n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmVariable n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmIf n, TypedContext<N, A> pcx)
	{

		m_expressions.add(n.getTest());
	}

	@Override
	public <N, A> void visit(final TmChoose n, TypedContext<N, A> pcx)
	{
		// Only the when branches carry tests here. A choose with two whens contributes two
		// expressions, or one if they are equal under the set's equality; an otherwise branch adds
		// nothing.
		for (final TmWhen when : n.getWhenList())
		{
			m_expressions.add(when.getTest());
		}
	}

	@Override
	public <N, A> void visit(final TmForEach n, TypedContext<N, A> pcx)
	{
		// For for-each and for-each-group only the select is gathered; no other expression on the
		// node is read.
		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmForEachGroup n, TypedContext<N, A> pcx)
	{
		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmLiteralResultElement n, TypedContext<N, A> pcx)
	{
		// FIXME AVTs.
	}

	/**
	 * Local scopes are treated like variables: a non-null select is added.
	 */
	@Override
	public <N, A> void visit(final TmLocalScope n, TypedContext<N, A> pcx)
	{

		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmMessage n, TypedContext<N, A> pcx)
	{
		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmNumber n, TypedContext<N, A> pcx)
	{
		if (n.getSelect() != null)
		{
			m_expressions.add(n.getSelect());
		}
	}

	@Override
	public <N, A> void visit(final TmCharacters n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmCopy n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmCallTemplate n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmTiming n, TypedContext<N, A> pcx)
	{
	}

	@Override
	public <N, A> void visit(final TmTrace n, TypedContext<N, A> pcx)
	{
	}

	/**
	 * Package-private, so code elsewhere in this package can reach the set directly as well as
	 * through the getter. Duplicates collapse under the expressions' own equality.
	 */
	final HashSet<TmExpression> m_expressions = new HashSet<TmExpression>();
}
