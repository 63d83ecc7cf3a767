/*
 * Message expression with no content. It decides termination through the base class, passes a null
 * message and that decision to the hook, and raises FOER0000 when termination was requested.
 * Streaming delegates to evaluate and ignores the output handler, so nothing is written to the
 * result.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxMessageUsingEmptyExpr
        extends TxMessageBaseExpr
{

    public TxMessageUsingEmptyExpr(Expr terminateExpr)
    {
        super(terminateExpr);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
            throws ExprException
    {
        final boolean terminate = terminate(focus, env, tcx);
        // Null stands for the absent message body that the hook receives.
        final ItemIterable<N, A> message = null;
        message(message, terminate);
        if (terminate)
        {
           // Thrown only after the hook has run, so the stop is reported first.
           throw new ConcreteErrException(Err.FOER0000);
        }
        return null;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException
    {
        evaluate(focus, env, pcx);
    }
}
