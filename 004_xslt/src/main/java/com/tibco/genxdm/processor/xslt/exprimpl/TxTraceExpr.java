/*
 * Wraps one required expression and, as a pull-only expression, returns the result of evaluating
 * it unchanged.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A <code>TxTraceExpr</code> is an expression that evaluates an internal expression and returns its result. 
 */
public final class TxTraceExpr
    extends AbstractGxPullExpr
{
    private final Expr m_inner;

    public TxTraceExpr(Expr inner)
    {
        // A null inner expression is rejected here, so evaluate never has to check for one.
        m_inner = PreCondition.assertArgumentNotNull(inner);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
        throws
            ExprException
    {
        final ItemIterable<N, A> result = m_inner.evaluate(focus, env, pcx);
        return result;
    }
}
