package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A hybrid operator that outputs a single text event with disable-escaping processing instructions.
 * <p>
 * As with {@link TxTextOptimizedLegacy} this operates on the assumption that the expression can
 * safely be treated as a string rather than typed content.
 * <p>
 * As this expression's semantic is not dependent on position or schema, as known, nor does it care
 * about context document order, document-uri or base-uri etc, a pull source of information for such
 * an expression should suffice.
 * <p>
 * But, because this expression is almost certainly part of a direct element constructor, yet there
 * is no way to know this during the specialization phase, a push-only implementation must in fact
 * be optimized.
 * <p>
 * As such, this operation should push a single text event in a simple way.
 */
public final class TxTextOptimizedLegacyWithDisableOutputEscaping
    extends AbstractNodePushExpr
{
    private final Expr m_expr;

    public TxTextOptimizedLegacyWithDisableOutputEscaping(Expr expr)
    {
        // The expression is required; stream dereferences it without a check.
        m_expr = PreCondition.assertArgumentNotNull(expr);
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut)
        throws
            ExprException,
            ErrException
    {
        // These are the JAXP disable-output-escaping and enable-output-escaping instructions. A
        // serializer that honours them writes the text between them unescaped.
        output.processingInstruction("javax.xml.transform.disable-output-escaping", "");
        // The disable instruction is sent before evaluation starts, so a failing expression still
        // leaves a disable/enable pair in the output.
        try
        {
            // Atoms are converted from the input bridge to the output bridge, because the two
            // contexts may use different atom types.
            output.text(GxSupport.convertAtomIterable(m_expr.atomSet(focus, env, pcx), pcx.getAtomBridge(), tcxOut.getAtomBridge()));
        }
        finally
        {
            // The finally block always re-enables escaping, so a failure cannot leave escaping
            // disabled for later output.
            output.processingInstruction("javax.xml.transform.enable-output-escaping", "");
        }
    }
}
