/*
 * Evaluates an ordered list of child expressions as one piece of content. stream runs each
 * non-null child in order and sends every child's output to the same handler, so the results are
 * joined in order. evaluate uses stream to build a sequence when there are two or more children.
 * With no children it returns null, and with one child it asks that child directly.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class XslContentExpr extends AbstractGxExpr
{

    private final Expr[] m_exprs;

    public XslContentExpr(final Expr[] exprs)
    {
        m_exprs = exprs;
    }

    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> depositor, final TypedContext<No, Ao> tcxOut)
        throws ExprException, ErrException
    {
        // The order of the array is the order of the output. Null slots are skipped without any
        // placeholder.
        for (final Expr expression : m_exprs)
        {
            if (expression != null)
            {
                expression.stream(focus, env, pcx, depositor, tcxOut);
            }
        }
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        try
        {
            if (m_exprs.length == 0)
            {
                // An empty list has no sequence to build, so the result is null rather than an
                // empty iterable.
                return null;
            }
            else if (1 == m_exprs.length)
            {
                // A single child is evaluated directly, so no sequence builder is needed.
                return m_exprs[0].evaluate(focus, env, pcx);
            }
            final SequenceBuilderFactory sbf = new SequenceBuilderFactory();
            // The builder uses the same typed context for input and output, so the items collected
            // by stream can be returned as they are.
            final XPathSequenceHandler<N, A> builder = sbf.newSequenceHandler(pcx);
            stream(focus, env, pcx, builder, pcx);
            return builder.getItems();
        }
        catch (final ErrException xre)
        {
            // Any ErrException raised while streaming into the builder is turned into an
            // AssertionError instead of being declared.
            throw new AssertionError(xre); // Should never happen
        }
    }

}
