/*
 * Pattern that rejects every focus in both `matches` overloads and has no priority.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A pattern that never matches and has no priority.
 */
final class NoMatchPatternExpr extends AbstractXPathPatternExpr
{
    public NoMatchPatternExpr()
    {
        // A temporary `NoNodeNodeTestPatternExpr` is built only so that its focus test can be
        // handed to the superclass.
        super(new NoNodeNodeTestPatternExpr().getFocusTest());
    }

    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env,
    		final TypedContext<N, A> tcx) throws ExprException
    {
        return false;
    }

    public <N, A> boolean matches(final Focus<N, A> focus, Model<N> model, final DynamicContext<N, A> env,
    		final TypedContext<N, A> tcx)
    {
        return false;
    }

	@Override
	public double getPriority()
	{
		// Callers must not ask this pattern for its priority, for example when ranking rules,
		// because it throws instead of returning a value.
		throw new UnsupportedOperationException();
	}
}
