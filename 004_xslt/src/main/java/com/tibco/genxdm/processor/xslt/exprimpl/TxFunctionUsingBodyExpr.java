/*
 * Implements a function whose result comes from a body expression: each call binds the argument
 * values to the parameter variables in a derived dynamic context, then evaluates or streams the
 * body in that context with the caller's focus.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxFunctionUsingBodyExpr extends TxFunctionAbstractExpr
{
    public TxFunctionUsingBodyExpr(final QName name, TxParam[] params, final Expr contentExpr)
    {
        super(name, params);
        // The body is required; a null content expression is rejected at construction rather than
        // on the first call.
        m_contentExpr = (Expr) PreCondition.assertArgumentNotNull(contentExpr);
    }

    /**
     * Binds each argument value to the variable named by the corresponding parameter.
     */
    private <N, A> DynamicContext<N, A> dynEnvWithNewVarValues(final List<ItemIterable<N, A>> argv,
            final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        // Each varValue result becomes the base for the next binding, so with parameters x and y
        // the body sees x bound, then y bound on top of it, over env.
        DynamicContext<N, A> override = env;

        for (int index = 0, size = m_params.length; index < size; index++)
        {
            // argv must hold at least as many entries as there are parameters; with fewer,
            // List.get throws IndexOutOfBoundsException.
            override = override.varValue(m_params[index].name.memo, argv.get(index), tcx.getProcessingContext());
        }

        return override;
    }

    public <N, A> ItemIterable<N, A> itemSet(final List<ItemIterable<N, A>> argv, final Focus<N, A> focus,
            final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        return m_contentExpr.evaluate(focus, dynEnvWithNewVarValues(argv, env, tcx), tcx);
    }

    public <N, A, No, Ao> void stream(List<ItemIterable<N, A>> argv, Focus<N, A> focus, DynamicContext<N, A> env,
            TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> pcxOut) throws ExprException,
            ErrException
    {
        m_contentExpr.stream(focus, dynEnvWithNewVarValues(argv, env, pcx), pcx, output, pcxOut);
    }
    
    private final Expr m_contentExpr;
}
