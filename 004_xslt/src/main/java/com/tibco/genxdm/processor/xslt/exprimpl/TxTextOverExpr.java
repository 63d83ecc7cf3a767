/*
 * Evaluates an expression by streaming its output into a TxTVBuilder backed by a
 * TypedValueBuilder. It then merges the collected atom lists into one typed value and pushes that
 * to the output as a single text event, converting the atoms from the input atom bridge to the
 * output one.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * TxTextOverExpr streams an expression into a typed value builder and emits the collected value as a single text event.
 */
public final class TxTextOverExpr
    extends AbstractNodePushExpr
{
    private final Expr m_expr;

    public TxTextOverExpr(Expr expr)
    {
        super();
        m_expr = expr;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut)
        throws
            ExprException,
            ErrException
    {
        // A null expression produces no output at all, not even an empty text event.
        if (m_expr != null)
        {
            final AtomBridge<A> atomBridge = tcx.getAtomBridge();

            final TypedValueBuilder<A> tvb = new TypedValueBuilder<A>(env.getEmulation(), atomBridge);
            final TxTVBuilder<N, A> scb = new TxTVBuilder<N, A>(tvb, atomBridge);
            // The input context is also passed as the output context, so the collected atoms stay
            // in input form until the single conversion below.
            m_expr.stream(focus, env, tcx, scb, tcx);
            
            output.text(GxSupport.convertAtomIterable(tvb.toTypedValue(), tcx.getAtomBridge(), tcxOut.getAtomBridge()));
        }
    }

}
