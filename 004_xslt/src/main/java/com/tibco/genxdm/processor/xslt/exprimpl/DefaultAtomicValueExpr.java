/*
 * Produces one atomic value from the focus's context item: for a node, the first atom of its typed
 * value from the model; for any other item, the atom the atom bridge gives for it; with no context
 * item, null. The boolean, number and string conversions, and the single-item and atom-list forms,
 * all call atom() first and then convert or wrap its result. The node and sequence evaluations,
 * and streaming, throw UnsupportedOperationException.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.XBooleanFnWidget;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class DefaultAtomicValueExpr implements Expr
{
    /**
     * The env argument is not read here, so the result depends only on the focus and the typed
     * context.
     */
    public <N, A> A atom(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx)
    {
        final Item<N, A> contextItem = focus.getContextItem();
        if (null != contextItem)
        {
            if (contextItem.isNode())
            {
                N node = contextItem.node();
                final TypedModel<N, A> model = pcx.getModel();
                // A node's typed value can hold more than one atom, and GxSupport.getFirst reduces
                // it to the single atom this method returns.
                final Iterable<? extends A> iter = model.getValue(node);
                return GxSupport.getFirst(iter);
            }
            return pcx.getAtomBridge().atom(contextItem);
        }
        // With no context item the result is null, and every caller below passes that null on to
        // its wrapper or converter.
        return null;
    }

    public <N, A> List<A> atomSet(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx) throws ExprException
    {
        // This always works from the single atom, so a node whose typed value has several atoms
        // still gives a list built from its first atom only.
        return pcx.getAtomBridge().wrapAtom(atom(focus, env, pcx));
    }

    public <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut) throws ExprException
    {
        throw new UnsupportedOperationException();
    }

    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx) throws ExprException
    {
        throw new UnsupportedOperationException();
    }

    public <N, A> Item<N, A> item(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx) throws ExprException
    {
        // The atom is wrapped as it is, including the null that atom() returns when there is no
        // context item.
        return new Item.AtomItem<N, A>(atom(focus, env, pcx));
    }

    public <N, A> Iterable<N> nodeSet(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        throw new UnsupportedOperationException();
    }

    public <N, A> N node(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        throw new UnsupportedOperationException();
    }

    public <N, A> boolean booleanFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        // The emulation setting from the dynamic context is passed to the converter along with the
        // atom, so the same atom can convert differently under another emulation.
        return XBooleanFnWidget.convertAtomToBoolean(atom(focus, env, tcx), env.getEmulation(), tcx.getAtomBridge());
    }

    public <N, A> double numberFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        // Unlike the boolean and string conversions, this one also passes the dynamic context's
        // spillage policy.
        return XNumberFnWidget.convertAtomToNumber(atom(focus, env, tcx), env, env.getEmulation(), env.getSpillagePolicy(), tcx.getAtomBridge());
    }

    public <N, A> String stringFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        return XStringFnWidget.convertAtomToString(atom(focus, env, tcx), env, env.getEmulation(), tcx.getAtomBridge());
    }

    public <N, A> Boolean booleanValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        // The boxed forms here and below delegate to the primitive functions, so they never return
        // null, even when there is no context item.
        return booleanFunction(focus, env, tcx);
    }

    public <N, A> Double doubleValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        return numberFunction(focus, env, tcx);
    }

    public <N, A> String stringValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx) throws ExprException
    {
        return stringFunction(focus, env, tcx);
    }
}
