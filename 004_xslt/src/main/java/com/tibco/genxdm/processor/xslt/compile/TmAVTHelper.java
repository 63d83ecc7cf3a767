/*
 * Compiles the parts of an attribute value template into one TmAVTExpr. Literal text and embedded
 * expressions are both compiled with the same focus, static context and compiler. Every part
 * therefore becomes an Expr, and the resulting list keeps the parts' order; an empty part list
 * gives an expression whose value is the empty string.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.ArrayList;
import java.util.List;

import org.genxdm.processor.xpath.v20.sa.model.GxExprQmExprCompiler;
import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;
import org.genxdm.processor.xpath.v20.shared.FocusInfo;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xslt.v20.model.common.TmAVTPart;

final class TmAVTHelper
{
	public static <N, A> TmAVTExpr compileAVT(final List<TmAVTPart> parts, final FocusInfo focus, final StaticContext env, final TypedContext<N, A> tcx, final GxExprQmExprCompiler compiler, final QmExprFactory exprFactory) throws ExprException
	{
		final ArrayList<Expr> exprs = new ArrayList<Expr>(parts.size());
		for (final TmAVTPart part : parts)
		{
			if (part.isString())
			{
				// Literal text is turned into a string literal expression first, so TmAVTExpr can
				// evaluate all parts alike.
				exprs.add(compiler.compile(exprFactory.stringLiteral(part.stringValue()), focus, env, tcx).getExpr());
			}
			else if (part.isExpression())
			{
				exprs.add(compiler.compile(part.expressionValue(), focus, env, tcx).getExpr());
			}
			else
			{
				// Each part must be either a string or an expression; any other part raises an
				// AssertionError.
				throw new AssertionError();
			}
		}
		return new TmAVTExpr(exprs);
	}
}
