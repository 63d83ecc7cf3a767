/*
 * Message expression whose text comes from a select expression. The select is evaluated, then the
 * terminate value, and both go to the message hook. FOER0000 is raised after the hook when
 * termination was requested. evaluate returns null unless it throws. stream calls evaluate and
 * writes nothing to its output.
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

public final class TxMessageUsingSelectExpr
        extends TxMessageBaseExpr
{

    private final Expr m_selectExpr;

    public TxMessageUsingSelectExpr(Expr select, Expr terminateExpr)
    {
        super(terminateExpr);
        m_selectExpr = PreCondition.assertArgumentNotNull(select);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
            throws ExprException
    {
        if (m_selectExpr != null)
        {
            try
            {
                // Evaluated before terminate, so an error in the select is raised before the
                // terminate value is checked.
                final ItemIterable<N, A>message = m_selectExpr.evaluate(focus, env, tcx);
                final boolean terminate = terminate(focus, env, tcx);
                // The hook runs first, so the message is delivered even when processing is about
                // to stop.
                message(message, terminate);
                if (terminate)
                {
                    throw new ConcreteErrException(Err.FOER0000);
                }
            }
            catch (ExprException ex)
            {
                throw ex;
            }
        }
        else
        {
            final ItemIterable<N, A>message = null;
            final boolean terminate = terminate(focus, env, tcx);
            message(message, terminate);
            if (terminate)
            {
                throw new ConcreteErrException(Err.FOER0000);
            }
        }
        return null;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException
    {
        // output and tcxOut are unused; the message reaches only the hook.
        evaluate(focus, env, pcx);
    }
}
