/*
 * Shared base for message expressions. It holds an optional terminate expression and offers two
 * things: a message hook that does nothing by default, and terminate, which decides whether
 * processing should stop. terminate evaluates the expression to a string and accepts exactly "yes"
 * or "no". Any other string, including a different case or added spaces, raises FOER0000. With no
 * terminate expression, the answer is false.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public abstract class TxMessageBaseExpr
        extends AbstractGxExpr
{

    private final Expr m_terminateExpr;

    public TxMessageBaseExpr(Expr terminateExpr)
    {
        m_terminateExpr = terminateExpr;
    }

    /**
     * Subclasses override this to report the message; it receives null when there is no message
     * content.
     */
    protected <N, A> void message(ItemIterable<N, A> message, boolean terminate)
    {
        // does nothing by default
    }

    protected final <N, A> boolean terminate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
            throws ExprException
    {
        if (m_terminateExpr != null)
        {
            String strval;
            try
            {
                strval = m_terminateExpr.stringFunction(focus, env, tcx);
            }
            catch (ExprException ee)
            {
                throw ee;
            }
            if ("yes".equals(strval))
            {
                return true;
            }
            if ("no".equals(strval))
            {
                return false;
            }
            throw new ConcreteErrException(Err.FOER0000);
        }
        return false;
    }

}
