/*
 * Evaluates a function call: each argument expression is evaluated against the caller's focus and
 * context, in order, and the resulting values are handed to the function implementation, either to
 * compute an item sequence or to stream its output.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;

import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final class TxFunctionExprCallerExpr extends AbstractGxExpr
{
    public TxFunctionExprCallerExpr(final Expr[] args, final TxFunctionExpr implementation)
    {
        m_args = args;
        m_implementation = implementation;
    }
    
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx) throws ExprException
    {
        final ArrayList<ItemIterable<N, A>> argv = new ArrayList<ItemIterable<N, A>>(m_args.length);
        // Arguments are evaluated eagerly and in declaration order, so argv index i lines up with
        // parameter i of the implementation.
        for (int i = 0; i < m_args.length; i++)
        {
            argv.add(this.m_args[i].evaluate(focus, env, pcx));
        }

        // The same focus and context are passed on, so the implementation sees the caller's
        // context item and position.
        return m_implementation.itemSet(argv, focus, env, pcx);
    }

    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env,
            final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        final ArrayList<ItemIterable<N, A>> argv = new ArrayList<ItemIterable<N, A>>(m_args.length);
        for (int i = 0; i < m_args.length; i++)
        {
            // Even when streaming, every argument is fully evaluated first; only the
            // implementation's result is streamed.
            argv.add(this.m_args[i].evaluate(focus, env, pcx));
        }

       m_implementation.stream(argv, focus, env, pcx, output, tcxOut);
    }

    /**
     * The operands
     */
    private final Expr[] m_args;
    
    private final TxFunctionExpr m_implementation;
}
