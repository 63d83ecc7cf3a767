/*
 * Emits one comment node for an XSLT instruction whose text comes from a select expression. stream
 * asks getCommentString for the text and passes it to the output handler's comment event.
 * getCommentString evaluates the expression to its string value, then rejects text that could not
 * be written as a comment.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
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
 * <xsl:comment select="yyy">
 * <xsl:comment><xsl:value-of select="xxx"/></xsl:comment>
 * 
 */
public final class TxCommentUsingSelectExpr
    extends AbstractNodePushExpr
{    
    /**
     * Evaluated on each call to stream, so the comment text follows the current focus; the
     * constructor asserts it is non-null.
     */
    private final Expr m_selectExpr;
    
    public TxCommentUsingSelectExpr(final Expr selectExpr)
    {
        this.m_selectExpr = (Expr) PreCondition.assertArgumentNotNull(selectExpr);
    }
    
    public <N,A,No,Ao> void stream(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> tcx, final XPathSequenceHandler<No,Ao> output, final TypedContext<No,Ao> tcxOut) throws ExprException, ErrException
    {
        output.comment(getCommentString(focus, env, tcx));
    }
    
    private <N,A> String getCommentString(final Focus<N,A> focus, final DynamicContext<N,A> env, final TypedContext<N,A> tcx) throws ExprException 
    {
        if (null != this.m_selectExpr)
        {        
            final String comment;
            try
            {
                // The string value of the whole result, so a sequence of items becomes one piece
                // of text.
                comment = this.m_selectExpr.stringFunction(focus, env, tcx);            
            }
            catch (ExprException e)
            {
                throw e;
            }
            
            // a comment may not contain "--" nor end with '-'
            if (comment.length() > 0)
            {
                // For example, "a--b" fails here, and "a-" fails the next check.
                if (comment.indexOf("--") >= 0)
                {
                    throw new ConcreteErrException(Err.XQDY0072);
                }
                // "a-b" passes both checks, while "a-" fails here.
                if (comment.charAt(comment.length() - 1) == '-')
                {
                    throw new ConcreteErrException(Err.XQDY0072);
                }
            }
            
            // Empty text skips both checks and gives an empty comment.
            return comment;
        }
        else
        {
            return "";
        }
    }
}
