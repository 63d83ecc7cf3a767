/*
 * Base for number expressions that push their result as text. A subclass supplies the formatted
 * atoms through textValue, and stream copies them into the output sequence. formatPlaceMarker is
 * the helper that subclasses use to turn raw place markers into formatted atoms, using the
 * template given at construction.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import java.util.List;

import org.genxdm.compat.DomCompatibility;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodePushExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public abstract class TxAbstractNumberExpr extends AbstractNodePushExpr
{
    private final PlaceMarkerFormatterTemplate m_formatter;

    public TxAbstractNumberExpr(final PlaceMarkerFormatterTemplate formatter)
    {
        m_formatter = formatter;
    }

    protected abstract <N, A> Iterable<? extends A> textValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException;

    @Override
    public final <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx,
            final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) throws ExprException, ErrException
    {
        // The atoms are collected into a list and converted from the input atom bridge to the
        // output one, since the two contexts are typed with different atom parameters.
        final List<? extends A> srcval = DomCompatibility.listFromIterable(textValue(focus, env, tcx));
        output.text(GxSupport. <No, A, Ao> convertAtomIterable(srcval, tcx.getAtomBridge(), tcxOut.getAtomBridge()));
    }

    protected final <N, A> List<? extends A> formatPlaceMarker(final List<? extends A> placeMarker, final Focus<N, A> focus, final DynamicContext<N, A> env,
            final TypedContext<N, A> tcx) throws ExprException
    {
        // The template is evaluated again on every call, so option values that depend on the focus
        // are recomputed for each numbered node.
        final XsltPlaceMarkerFormatter<A> formatter = m_formatter.execute(focus, env, tcx);
        return formatter.formatPlaceMarker(placeMarker, env, env.getEmulation(), env.getSpillagePolicy());
    }
}
