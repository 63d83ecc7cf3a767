package com.tibco.genxdm.processor.xslt.compile;

import java.util.ArrayList;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Attribute value template: the string values of its parts, concatenated in order. For parts "a"
 * and {1+1} the result is "a2".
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
			return m_parts.get(0).stringFunction(focus, env, tcx);
		}
		default:
		{
			final StringBuilder sb = new StringBuilder();
			for (final Expr part : m_parts)
			{
				sb.append(part.stringFunction(focus, env, tcx));
			}
			return sb.toString();
		}
		}
	}
}
