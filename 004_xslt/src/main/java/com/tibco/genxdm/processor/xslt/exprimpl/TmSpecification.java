package com.tibco.genxdm.processor.xslt.exprimpl;

import java.math.BigDecimal;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Helpers that operate over basic types, as defined by the XSLT specification.
 */
public class TmSpecification
{
	/**
	 * Executes a body expression so as to produce a tree fragment result, streamed to the handler between a start and
	 * an end of document.
	 * 
	 * @param <N>
	 *            A variant token representing the native token of an AST.
	 * @param <A>
	 *            A variant token representing the native token of an Atom.
	 * @param <No>
	 *            A variant token representing the native token of an AST.
	 * @param <Ao>
	 *            A variant token representing the native token of an Atom.
	 * @param expr
	 *            The expression to evaluate.
	 * @param focus
	 *            The dynamic focus.
	 * @param env
	 *            The dynamic environment.
	 * @param tcx
	 *            The dynamic context.
	 * @param handler
	 *            The handler receiving the result.
	 * @param tcxOut
	 *            The context of the output.
	 */
	public static <N, A, No, Ao> void treeFragment(final Expr expr, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> handler, final TypedContext<No, Ao> tcxOut)
		throws ExprException, ErrException
	{
		// Open the document.
		handler.startDocument(null, null);
		// endDocument runs in finally, so every startDocument is matched even when the expression
		// throws.
		try
		{
			// Compute the result.
			expr.stream(focus, env, tcx, handler, tcxOut);
		}
		finally
		{
			handler.endDocument();
		}
	}

	/**
	 * Test whether a version number is lower than the implemented version.
	 */
	public static boolean isBackwardsCompatibleMode(final BigDecimal digit)
	{
		// compareTo ignores scale, so 2 and 2.00 equal 2.0 and neither mode applies. For example,
		// 1.0 gives true. A null version throws.
		if (digit.compareTo(TmImplementation.getVersion()) < 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * True only above the implemented version; for example, 3.0 gives true and 2.0 gives false.
	 */
	public static boolean isForwardsCompatibleMode(final BigDecimal digit)
	{
		if (digit.compareTo(TmImplementation.getVersion()) > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
