/*
 * Holds one variable or parameter declaration and computes its value on request. evaluate picks a
 * case from which of select, template body and declared type are present. A select is evaluated
 * directly; with neither select nor body the value is a single empty string when untyped and an
 * empty sequence when typed. An untyped body is streamed into a fresh sequence builder inside a
 * temporary document, and a typed body is evaluated directly.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Collections;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.processor.xpath.v20.widget.XComplexContentConditioningFilter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.xs.types.SequenceType;

/**
 * Represents a global or local &lt;xsl:variable/&gt; or &lt;xsl:param/&gt;.
 */
public final class TxBinding
{
    private final QName m_name;
    private final Expr m_select;
    private final SequenceType m_type;
    private final Expr m_templateBody;
    /**
     * Returned by isExternal; evaluate does not read it.
     */
    private final boolean m_external;

    /**
     * Only the name is checked non-null; select, type and body may each be null.
     */
    public TxBinding(final QName name, final Expr select, final SequenceType type, final Expr templateBody, final boolean external)
    {
        m_name = PreCondition.assertArgumentNotNull(name);
        m_select = select;
        m_type = type;
        m_templateBody = templateBody;
        m_external = external;
    }

    public QName getName()
    {
        return m_name;
    }

    public boolean isExternal()
    {
        return m_external;
    }

    /**
     * TODO add optimization hint for instances used within the scope of the declaration.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
        throws ExprException
    {
        if (m_select != null)
        {
            // A binding with both a select and a body ends in an AssertionError.
            if (m_templateBody == null)
            {
                // Both type branches evaluate the select the same way; no coercion to the declared
                // type happens here.
                if (m_type == null)
                {
                    return m_select.evaluate(focus, env, tcx);
                }
                else
                {
                    // TODO coerce
                    return m_select.evaluate(focus, env, tcx);
                }
            }
            else
            {
                // TODO better error
                throw new AssertionError();
            }
        }
        else
        {
            if (m_templateBody == null)
            {
                final AtomBridge<A> atomBridge = tcx.getAtomBridge();
                if (m_type == null)
                {
                    // No select, no body, no type: the value is one atom holding the empty string.
                    return (ItemIterable) new ItemIterable.AtomIterable<N, A>(atomBridge.wrapAtom(atomBridge.createString("")));
                }
                else
                {
                    // With a declared type the same case yields an empty sequence instead.
                    return (ItemIterable) new ItemIterable.AtomIterable<N, A>(Collections.<A> emptyList());
                }
            }
            else
            {
                if (m_type == null)
                {
                    final XPathSequenceHandler<N, A> builder = (new SequenceBuilderFactory()).newSequenceHandler(tcx);
                    // Body events pass through the conditioning filter, then the normalizing
                    // filter, into the builder, which collects the resulting items.
                    final SequenceFilter<N, A> normalizer = new NormalizingContentFilter<>(builder, tcx);
                    try
                    {
                        // The start/end pair wraps the body's output in one temporary document;
                        // endDocument runs in finally so the pair stays balanced if the body
                        // throws.
                        normalizer.startDocument(null, null);
                        try
                        {
                            m_templateBody.stream(focus, env, tcx, new XComplexContentConditioningFilter<>(normalizer, tcx), tcx);
                        }
                        finally
                        {
                            normalizer.endDocument();
                        }
                    }
                    catch (final ErrException e)
                    {
                        throw new AssertionError(e);
                    }
                    // Items are read only after endDocument has closed the document.
                    return builder.getItems();
                }
                else
                {
                    // TODO coerce
                    return m_templateBody.evaluate(focus, env, tcx);
                }
            }
        }
    }
}
