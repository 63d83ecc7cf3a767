/*
 * Binds a variable to the sequence produced by a snapshot select expression, then evaluates or
 * streams the return expression with that binding. getBinding evaluates the select with the
 * caller's focus and dynamic context, before the variable is added, so the select runs in the
 * outer scope. varValue then adds the result under m_name, and the return expression runs against
 * that extended context. The binding is recomputed on every call.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.processor.xpath.v20.widget.GxSnapshotExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxLetUsingSelectExpr
        extends AbstractGxExpr
{
    private final QName m_name;

    /**
     * Typed as GxSnapshotExpr, whose nature field is what toString prints for the select.
     */
    private final GxSnapshotExpr m_selectExpr;

    private final Expr m_returnExpr;

    public TxLetUsingSelectExpr(QName name, GxSnapshotExpr selectExpr, Expr returnExpr)
    {
        m_name = PreCondition.assertArgumentNotNull(name);
        m_selectExpr = PreCondition.assertArgumentNotNull(selectExpr);
        m_returnExpr = PreCondition.assertArgumentNotNull(returnExpr);
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        // Computed before the override is built, so the select sees the caller's context rather
        // than the new binding.
        final ItemIterable<N, A> value = getBinding(focus, env, pcx);
        final DynamicContext<N, A> override = env.varValue(m_name, value, pcx.getProcessingContext());
        final ItemIterable<N, A> ret = m_returnExpr.evaluate(focus, override, pcx);
        return ret;
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        final ItemIterable<N, A> value = getBinding(focus, env, pcx);
        final DynamicContext<N, A> override = env.varValue(m_name, value, pcx.getProcessingContext());
        m_returnExpr.stream(focus, override, pcx, output, tcxOut);
    }

    private <N, A> ItemIterable<N, A> getBinding(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        return m_selectExpr.evaluate(focus, env, pcx);
    }

    @Override
    public String toString()
    {
        // For a variable named x this prints "<xsl:let name='x' select=", then the select's
        // nature, then "/>".
        return new StringBuilder().append("<xsl:let name='").append(m_name).append("' select=").append(m_selectExpr.nature).append("/>")
                .toString();
    }
}
