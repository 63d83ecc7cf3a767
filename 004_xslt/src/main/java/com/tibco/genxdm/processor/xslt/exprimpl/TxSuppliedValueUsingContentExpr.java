/*
 * Turns a template body into a node sequence. Evaluation streams the body into a fresh sequence
 * handler, and that handler's collected items become the result. Streaming instead hands the body
 * and the caller's output to TmSpecification.treeFragment.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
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

public final class TxSuppliedValueUsingContentExpr extends AbstractGxExpr
{
    public TxSuppliedValueUsingContentExpr(final Expr content)
    {
        m_templateBody = PreCondition.assertArgumentNotNull(content);
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N,A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        // A new factory and builder per call keeps evaluations independent; the builder uses the
        // same typed context that runs the body.
        final SequenceBuilderFactory sbf = new SequenceBuilderFactory();
        final XPathSequenceHandler<N, A> builder = sbf.newSequenceHandler(tcx);
        try
        {
            // The body is bracketed by startDocument and endDocument, with endDocument in a
            // finally block so the builder is closed even when streaming the body throws.
            builder.startDocument(null, null);
            try
            {
                m_templateBody.stream(focus, env, tcx, new XComplexContentConditioningFilter<N,A>(builder, tcx), tcx);
            }
            finally
            {
                builder.endDocument();
            }
        }
        catch (final org.genxdm.xpath.v20.err.ErrException e)
        {
            // An ErrException becomes an unchecked AssertionError, so this method declares only
            // ExprException; callers catching ExprException will not catch this error.
            throw new AssertionError(e);
        }

        return builder.getItems().nodeIterable();
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> host, final TypedContext<N, A> tcx) throws ExprException
    {
        // Wraps the nodes from nodeSet, so evaluate and nodeSet build the same sequence.
        return new ItemIterable.NodeIterable<N, A>(nodeSet(focus, host, tcx));
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {
        TmSpecification.treeFragment(m_templateBody, focus, env, tcx, output, tcxOut);
    }

    private final Expr m_templateBody;
}
