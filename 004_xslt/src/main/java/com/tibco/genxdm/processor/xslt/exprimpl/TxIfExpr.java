/*
 * Implements a one-armed conditional. The test expression is reduced to a boolean, and the content
 * expression runs only when that boolean is true: evaluate returns its sequence, and stream writes
 * it into the caller's handler. When the test is false, or there is no content, evaluate returns
 * null and stream writes nothing, so callers must treat null as an empty result. Both methods read
 * the same two immutable fields and keep no state between calls.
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

public final class TxIfExpr
        extends AbstractGxExpr
{
    /**
     * The condition; the constructor rejects null here.
     */
    private final Expr testExpr;
    /**
     * The branch body; may be null, in which case a true test still produces nothing.
     */
    private final Expr contentExpr;

    public TxIfExpr(Expr testExpr, Expr contentExpr)
    {
        super();
        this.testExpr = PreCondition.assertArgumentNotNull(testExpr);
        this.contentExpr = contentExpr;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        // compute the boolean test value
        boolean condition;
        try
        {
            // The test is reduced through booleanFunction with the same focus and environment the
            // content will later see.
            condition = testExpr.booleanFunction(focus, env, pcx);
        }
        catch (ExprException ee)
        {
            throw ee;
        }

        // if condition is true, return the 'then' value
        if (condition)
        {
            if (contentExpr != null)
            {
                // Content is evaluated only after the test succeeds, so its errors can never arise
                // on the false path.
                return contentExpr.evaluate(focus, env, pcx);
            }
            else
            {
                return null;
            }
        }
        else
        // otherwise return the 'else' value
        {
            return null;
        }
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx,
                                      XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        // compute the boolean test value
        boolean condition;
        try
        {
            condition = testExpr.booleanFunction(focus, env, pcx);
        }
        catch (ExprException ee)
        {
            throw ee;
        }

        // if condition is true, return the 'then' value
        if (condition)
        {
            if (contentExpr != null)
            {
                // Streams straight into the caller's output rather than building an intermediate
                // sequence first.
                contentExpr.stream(focus, env, pcx, output, tcxOut);
            }
        }
    }

    @Override
    public String toString()
    {
        // An absent body is shown as "()", so a test x with no content prints "if (x) then () else
        // ()".
        return new StringBuilder().append("if (").append(testExpr).append(") then ").append(contentExpr != null ? contentExpr : "()").append(" else ()")
                .toString();
    }
}
