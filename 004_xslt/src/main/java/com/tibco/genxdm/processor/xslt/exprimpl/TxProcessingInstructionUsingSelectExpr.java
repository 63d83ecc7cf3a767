/*
 * Pushes one processing instruction to the output handler, taking both the target and the data
 * from stringFunction on two expressions evaluated against the same focus. When there is no select
 * expression, the data is the empty string.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final public class TxProcessingInstructionUsingSelectExpr extends AbstractNodePushExpr
{
    private final Expr m_nameExpr;
    private final Expr m_selectExpr;

    public TxProcessingInstructionUsingSelectExpr(final Expr nameExpr, final Expr selectExpr)
    {
        m_nameExpr = nameExpr;
        m_selectExpr = selectExpr;
    }

    /**
     * The target is computed first, so an error in the name expression stops before the select
     * expression runs. tcxOut is not consulted, and nothing is streamed; the handler receives a
     * single processingInstruction call.
     */
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
       
        final String target = getTarget(focus, env, tcx);
        if (m_selectExpr != null)
        {
            final String data = getData(focus, env, tcx);
            output.processingInstruction(target, data);
        }
        else
        {
            output.processingInstruction(target, "");
        }
    }

    private <N, A> String getTarget(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_nameExpr.stringFunction(focus, env, tcx);
        }
        catch (final ExprException x)
        {
            throw x;
        }
    }

    /**
     * Called only when the select expression is non-null. The data is whatever string
     * stringFunction yields for that expression, and an ExprException from it reaches the caller
     * unchanged.
     */
    private <N, A> String getData(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.stringFunction(focus, env, tcx);
        }
        catch (final ExprException x)
        {
            throw x;
        }
    }
  
}
