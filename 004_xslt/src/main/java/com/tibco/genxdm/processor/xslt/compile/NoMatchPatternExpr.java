/*
 * Pattern that never matches: both matches overloads return false, and its focus test is a
 * NoMatchItemTest, which also rejects everything.
 */
package com.tibco.genxdm.processor.xslt.compile;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.ItemTest;
import org.genxdm.xpath.v20.match.PatternExpr;

final class NoMatchPatternExpr implements PatternExpr
{
	NoMatchPatternExpr()
	{
	}

	public ItemTest getFocusTest() {
		// A new, stateless test is made on each call.
		return new NoMatchItemTest();
	}

	public double getPriority()
	{
		// This pattern has no priority, so any caller that ranks patterns by priority must not
		// call this, or it gets UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		return false;
	}

	public <N, A> boolean matches(final Focus<N, A> focus, final TypedModel<N, A> nodeType, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		return false;
	}
}
