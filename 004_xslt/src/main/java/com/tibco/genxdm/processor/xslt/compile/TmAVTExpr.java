package com.tibco.genxdm.processor.xslt.compile;

import java.util.ArrayList;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Attribute value template: the string values of its parts, concatenated in order. For parts "a"
 * and {1+1} the result is "a2"; a part of several items gives their strings separated by spaces,
 * so {1 to 3} gives "1 2 3".
 */
final class TmAVTExpr extends AbstractStringTypeExpr
{
	private final ArrayList<Expr> m_parts;

	public TmAVTExpr(final ArrayList<Expr> parts)
	{
		this.m_parts = PreCondition.assertArgumentNotNull(parts);
	}

	public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		switch (m_parts.size())
		{
		// No parts gives the empty string.
		case 0:
		{
			return "";
		}
		// A single part is returned directly, without a builder.
		case 1:
		{
			return string(m_parts.get(0), focus, env, tcx);
		}
		default:
		{
			final StringBuilder sb = new StringBuilder();
			for (final Expr part : m_parts)
			{
				sb.append(string(part, focus, env, tcx));
			}
			return sb.toString();
		}
		}
	}

	/**
	 * The strings of the part's atomized items, separated by spaces. In LEGACY emulation only the
	 * first item counts, as fn:string of a node-set in XPath 1.0.
	 */
	private static <N, A> String string(final Expr part, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		if (env.getEmulation() == Emulation.LEGACY)
		{
			return part.stringFunction(focus, env, tcx);
		}
		return env.getEmulation().atomsToString(part.atomSet(focus, env, tcx), tcx.getAtomBridge());
	}
}
