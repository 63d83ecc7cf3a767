/*
 * Builds a comment's text by streaming the body into a TxSVBuilder that appends to a
 * StringBuilder, then checks the text before pushing one comment event. Text containing "--" or
 * ending with "-" fails with XQDY0072; a null body yields an empty comment.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A TxCommentUsingBodyExpr provides and expression to create a comment
 * and add it to the output stream.
 *
 */
public final class TxCommentUsingBodyExpr
    extends AbstractNodePushExpr
{
    private final Expr m_templateBody;

    public TxCommentUsingBodyExpr(final Expr contentExpr)
    {
        // May be null; no check is made.
        m_templateBody = contentExpr;
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
        throws ExprException, ErrException
    {
        output.comment(getCommentString(focus, env, tcx));
    }

    private <N, A> String getCommentString(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
        throws ExprException
    {
        if (m_templateBody != null)
        {
            final StringBuilder sb = new StringBuilder();
            // The builder turns the streamed events into text using the input atom bridge and the
            // context's emulation mode.
            final TxSVBuilder<N, A> svb = new TxSVBuilder<>(sb, tcx.getAtomBridge(), env.getEmulation());
            try
            {
                m_templateBody.stream(focus, env, tcx, svb, tcx);
            }
            catch (final ErrException e)
            {
                // An ErrException from the body surfaces as an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
            final String comment = sb.toString();
            // The empty string skips both checks and is returned as is.
            if (comment.length() > 0)
            {
                // For example "a--b" fails here, while "a-b" passes.
                if (comment.indexOf("--") >= 0)
                {
                    // Error in creating comment node: Invalid XML content.
                    throw new ConcreteErrException(Err.XQDY0072);
                }

                // A trailing hyphen, as in "note-", fails because the serialized comment would end
                // in "--->".
                if (comment.charAt(comment.length() - 1) == '-')
                {
                    // Error in creating comment node: Invalid XML content.
                    throw new ConcreteErrException(Err.XQDY0072);
                }
            }
            return comment;
        }
        else
        {
            return "";
        }
    }
}
