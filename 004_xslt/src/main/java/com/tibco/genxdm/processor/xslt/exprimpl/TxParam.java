/*
 * Computes the value of a named binding as an item sequence, in the way fixed by its mode at
 * construction. SELECT evaluates the expression directly. BODY streams the expression's output
 * through content filters into a sequence builder. EMPTY produces an empty sequence.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Collections;

import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.processor.xpath.v20.widget.XComplexContentConditioningFilter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final public class TxParam
{
    final public TxArgName name;
    private final Mode m_mode;
    private final Expr m_expr;

    public TxParam(final TxArgName argName, final Mode mode, final Expr expr)
    {
        name = argName;
        m_mode = mode;
        m_expr = expr;
    }

    /**
     * The same focus, dynamic context and typed context are handed to the expression in both the
     * SELECT and BODY cases.
     */
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        switch (m_mode)
        {  
            case SELECT:
            {
                return m_expr.evaluate(focus, env, pcx);
            }
            case BODY:
            {
                // Build the complex-content value

                SequenceBuilderFactory sbf = new SequenceBuilderFactory();
                // In BODY mode the expression is streamed rather than evaluated. Events pass
                // through a complex-content conditioning filter, then a normalizing content
                // filter, and end in this builder, whose collected items become the value.
                final XPathSequenceHandler<N, A> builder = sbf.newSequenceHandler(pcx);
                final SequenceFilter<N, A> normalizer = new NormalizingContentFilter<N, A>(builder, pcx);
                try
                {
                    // The streamed content is wrapped in a document start and end. endDocument
                    // sits in a finally block so the document is closed even when streaming
                    // throws.
                    normalizer.startDocument(null, null);
                    try                  
                    {
                        final XComplexContentConditioningFilter complexNormalizer = new XComplexContentConditioningFilter(normalizer, pcx);
                        m_expr.stream(focus, env, pcx, complexNormalizer, null);
                    }
                    finally
                    {
                        normalizer.endDocument();
                    }
                }
                catch (ErrException x)
                {
                    // An ErrException from streaming or the document events is rethrown as an
                    // AssertionError, not as a checked expression error.
                    throw new AssertionError(x);
                }
                return builder.getItems();
            }
            case EMPTY:
            {
                // The expression is never touched in this mode, so a null expression does not fail
                // here.
                return new ItemIterable.AtomIterable<N, A>(Collections.<A>emptyList());
            }            
        }               

        // All three Mode constants return above, so this runs only if Mode gains a constant
        // without a case; a null mode fails earlier at the switch with a NullPointerException.
        throw new AssertionError(m_mode);
    }
    
    public enum Mode
    {
        SELECT,
        BODY,
        EMPTY
    }
}
