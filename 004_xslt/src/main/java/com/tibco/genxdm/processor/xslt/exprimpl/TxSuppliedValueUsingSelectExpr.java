/*
 * Supplies a value from a select expression by delegating both streaming and sequence evaluation
 * to it, with the same focus and contexts.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxSuppliedValueUsingSelectExpr extends AbstractGxExpr {

    public TxSuppliedValueUsingSelectExpr(final Expr selectExpr)
    {
        // Fails at construction on a null select expression, so stream and evaluate never meet
        // one.
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {
        try
        {
            // Output goes directly to the caller's handler, so nothing is buffered. An
            // ErrException from the handler propagates without being caught.
            m_selectExpr.stream(focus, env, pcx, output, tcxOut);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            // The iterable is returned exactly as the wrapped expression produced it.
            return m_selectExpr.evaluate(focus, env, pcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    private final Expr m_selectExpr;
}
