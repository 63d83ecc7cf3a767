/*
 * Supplies a node-set value from a select expression: nodeSet and stream are passed to the wrapped
 * expression with unchanged arguments, and the remaining methods come from AbstractNodeSetExpr.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractNodeSetExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxSuppliedValueUsingSelectNodeSetExpr extends AbstractNodeSetExpr
{
    public TxSuppliedValueUsingSelectNodeSetExpr(final Expr selectExpr)
    {
        // Null is rejected here, keeping the field non-null for both delegating methods.
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            // The nodes come back in whatever order and form the wrapped expression gives them,
            // with no copy made.
            return m_selectExpr.nodeSet(focus, env, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {
        try
        {
            // Streaming skips the node iterable and writes straight to the handler, whose node and
            // atom types may differ from the input's.
            m_selectExpr.stream(focus, env, pcx, output, tcxOut);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    private final Expr m_selectExpr;
}
