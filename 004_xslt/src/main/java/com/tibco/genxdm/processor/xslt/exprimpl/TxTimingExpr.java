/*
 * Wraps one required expression and forwards both pull evaluation and push streaming to it with
 * the same focus, context and handler, adding no behaviour of its own.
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

/**
 * An <code>TxTimingExpr</code> is an expression that delegates evaluation and
 * streaming to an internal expression.
 */
public final class TxTimingExpr
    extends AbstractGxExpr
{
    private final Expr m_inner;

    public TxTimingExpr(Expr inner)
    {
        m_inner = PreCondition.assertArgumentNotNull(inner);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> host, TypedContext<N, A> pcx)
        throws
            ExprException
    {
        // The inner result is returned as it is, with nothing copied or filtered.
        final ItemIterable<N, A> result = m_inner.evaluate(focus, host, pcx);
        return result;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> host, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut)
        throws
            ExprException,
            ErrException
    {
        // Streaming goes straight to the inner expression rather than through evaluate, so no
        // intermediate sequence is built here.
        m_inner.stream(focus, host, pcx, output, tcxOut);
    }
}
