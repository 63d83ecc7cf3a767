/*
 * Pushes one processing instruction to the output handler. The target is the string value of the
 * name expression, and the data is built by streaming a template body into a string-value
 * collector. Without a body the instruction is written with empty data.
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

final public class TxProcessingInstructionUsingBodyExpr extends AbstractNodePushExpr
{

    private final Expr m_nameExpr;
    private final Expr m_templateBody;

    public TxProcessingInstructionUsingBodyExpr(final Expr nameExpr, final Expr contentExpr)
    {
        m_nameExpr = nameExpr;
        m_templateBody = contentExpr;
    }

    /**
     * The target is computed before the body, so an error in the name expression stops before any
     * body content is produced. Both use the input focus and typed context; tcxOut is not used
     * here.
     */
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {

        final String target = getTarget(focus, env, tcx);
        if (m_templateBody != null)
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

    private <N, A> String getData(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (m_templateBody != null)
        {
            final StringBuilder sb = new StringBuilder();
            // The body is streamed into a TxSVBuilder that appends to a fresh StringBuilder. For
            // example, a body producing the text "a" and then "b" gives the data "ab".
            final TxSVBuilder<N, A> svb = new TxSVBuilder<N, A>(sb, tcx.getAtomBridge(), env.getEmulation());
            try
            {
                m_templateBody.stream(focus, env, tcx, svb, tcx);
            }
            catch (final ErrException x)
            {
                // An ErrException from the body is wrapped unchecked because this method declares
                // only ExprException.
                throw new RuntimeException(x);
            }
            return sb.toString();
        }
        return "";
    }
}
