/*
 * Binds a variable to a document node built from a body, then evaluates or streams the return
 * expression with that binding. Each call to evaluate or stream first runs getValue, which streams
 * the body through a conditioning filter and a normalizing filter into a fresh sequence builder,
 * wrapped in one start/end document pair. getValue then takes the first node the builder holds.
 * dynEnvWithNewVarValue places that node under m_name through varValue, and the return expression
 * runs against the context that varValue returns. The body is rebuilt on every call.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.processor.xpath.v20.widget.XComplexContentConditioningFilter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxLetUsingBodyExpr
        extends AbstractGxExpr
{
    private final QName m_name;

    private final Expr m_inExpr;

    private final Expr m_returnExpr;

    public TxLetUsingBodyExpr(QName name, Expr inExpr, Expr returnExpr)
    {
        m_name = PreCondition.assertArgumentNotNull(name);
        m_inExpr = PreCondition.assertArgumentNotNull(inExpr);
        m_returnExpr = PreCondition.assertArgumentNotNull(returnExpr);
    }

    /**
     * The single fragment node is wrapped in a UnaryIterable so that the variable's value is a
     * one-item node sequence.
     */
    private <N, A> DynamicContext<N, A> dynEnvWithNewVarValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
    {
        final N fragment = getValue(focus, env, pcx);
        return env.varValue(m_name, new ItemIterable.NodeIterable<N, A>(new UnaryIterable<N>(fragment)), pcx.getProcessingContext());
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        return m_returnExpr.evaluate(focus, dynEnvWithNewVarValue(focus, env, pcx), pcx);
    }

    @Override
    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output,
                                      TypedContext<No, Ao> tcxOut)
            throws ExprException, ErrException
    {
        m_returnExpr.stream(focus, dynEnvWithNewVarValue(focus, env, pcx), pcx, output, tcxOut);
    }

    private <N, A> N getValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
            throws ExprException
    {
        final SequenceBuilderFactory sbf = new SequenceBuilderFactory();
        final XPathSequenceHandler<N, A> builder = sbf.newSequenceHandler(pcx);
        // Chain order: the body writes into the conditioning filter, which feeds the normalizer,
        // which feeds the builder whose items are read at the end.
        final SequenceFilter<N, A> normalizer = new NormalizingContentFilter<N, A>(builder, pcx);
        try
        {
            // The document is opened before streaming so that the body's content becomes children
            // of a single document node, which is the first item read back below.
            normalizer.startDocument(null, null);
            try
            {
                m_inExpr.stream(focus, env, pcx, new XComplexContentConditioningFilter<N, A>(normalizer, pcx), pcx);
            }
            finally
            {
                // Closed in finally so the builder receives a balanced document even when the body
                // throws an ExprException.
                normalizer.endDocument();
            }
        }
        catch (ErrException e)
        {
            // getValue declares only ExprException, so an ErrException from the filters or the
            // body surfaces as an AssertionError instead.
            throw new AssertionError(e);
        }
        // Reads the first node, which is the document node opened by the startDocument call above.
        return builder.getItems().nodeIterable().iterator().next();
    }
}
