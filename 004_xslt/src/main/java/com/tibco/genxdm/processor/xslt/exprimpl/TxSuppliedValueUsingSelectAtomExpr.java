/*
 * Supplies a single atom by asking the wrapped select expression for its atom, using the caller's
 * focus and contexts; the other evaluation methods come from AbstractAtomExpr.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public final class TxSuppliedValueUsingSelectAtomExpr extends AbstractAtomExpr
{
    public TxSuppliedValueUsingSelectAtomExpr(final Expr selectExpr)
    {
        // A null select expression is rejected at construction, so atom can call the field without
        // a guard.
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> host, final TypedContext<N, A> tcx) throws ExprException
    {
        try
        {
            return m_selectExpr.atom(focus, host, tcx);
        }
        catch (final ExprException e)
        {
            throw e;
        }
    }

    private final Expr m_selectExpr;
}
