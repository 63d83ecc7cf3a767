/*
 * Evaluates a content expression as the message, asks the base class whether to terminate, and
 * passes both to the message hook. If termination was requested, it then raises FOER0000. Because
 * the hook runs before the error is thrown, the message is still delivered when processing stops.
 * evaluate returns null, stream writes nothing to its output, and both go through the private
 * message method.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxMessageUsingBodyExpr
        extends TxMessageBaseExpr
{

    private final Expr m_contentExpr;

    public TxMessageUsingBodyExpr(Expr contentExpr, Expr terminateExpr)
    {
        super(terminateExpr);
        m_contentExpr = PreCondition.assertArgumentNotNull(contentExpr);
    }

    private <N, A> void message(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
            throws ExprException
    {
        if (m_contentExpr != null)
        {
           // Content is evaluated before the terminate value, so an error in the content is raised
           // first.
           final ItemIterable<N, A>message= m_contentExpr.evaluate(focus, env, tcx);
           final boolean terminate = terminate(focus, env, tcx);
            // Reported before throwing, so a terminating message is not lost.
            message(message, terminate);
            if (terminate)
            {
                throw new ConcreteErrException(Err.FOER0000);
            }
        }
        else
        {
            final boolean terminate = terminate(focus, env, tcx);
            // The hook receives null in place of a message sequence.
            ItemIterable<N,A> message = null;
            message(message, terminate);
            if (terminate)
            {
                throw new ConcreteErrException(Err.FOER0000);
            }
        }
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        message(focus, env, pcx);
        return null;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException
    {
        // The output handler is not used; the message reaches only the hook.
        message(focus, env, pcx);
    }
}
