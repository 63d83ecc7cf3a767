// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import org.genxdm.processor.xpath.v20.common.helpers.SequenceBuilderFactory;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.types.Emulation;

/**
 * The base of runnable expressions. Every Expr method is derived from evaluate, and evaluate and
 * stream from each other, so a subclass writes evaluate or stream (or both) and gets the rest:
 * nodeSet/node from the nodes of the result (an atom is XPTY0019), atomSet/atom by atomization,
 * booleanFunction as the effective boolean value, stringFunction/numberFunction as fn:string and
 * fn:number of the single item (in LEGACY emulation, of the first item, as XPath 1.0 converts a
 * node-set), and the *Value forms as null for the empty sequence.
 */
public abstract class AbstractGxExpr implements Expr {
    /** Collects what stream writes. */
    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final XPathSequenceHandler<N, A> builder = new SequenceBuilderFactory().newSequenceHandler(tcx);
        stream(focus, env, tcx, builder, tcx);
        return builder.getItems();
    }

    /** Writes each item of evaluate: nodes copied, atoms converted to the output bridge. */
    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        GxSupport.streamItems(evaluate(focus, env, tcx), tcx, output, tcxOut);
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return GxSupport.getNodes(evaluate(focus, env, tcx));
    }

    @Override
    public <N, A> N node(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return GxSupport.getSingle(nodeSet(focus, env, tcx));
    }

    @Override
    public <N, A> Item<N, A> item(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return GxSupport.getSingle(evaluate(focus, env, tcx));
    }

    @Override
    public <N, A> Iterable<? extends A> atomSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return XSimpleValueWidget.typedValue(evaluate(focus, env, tcx), env, env.getEmulation(), tcx);
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Iterable<? extends A> atoms = atomSet(focus, env, tcx);
        return env.getEmulation() == Emulation.LEGACY ? GxSupport.getFirst(atoms) : GxSupport.getSingle(atoms);
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return XBooleanFnWidget.booleanValue(evaluate(focus, env, tcx), env.getEmulation(), tcx);
    }

    @Override
    public <N, A> Boolean booleanValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A atom = atom(focus, env, tcx);
        return atom == null ? null : XBooleanFnWidget.convertAtomToBoolean(atom, env.getEmulation(), tcx.getAtomBridge());
    }

    @Override
    public <N, A> String stringFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final String value = stringValue(focus, env, tcx);
        return value == null ? "" : value;
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final ItemIterable<N, A> items = evaluate(focus, env, tcx);
        final Item<N, A> item = env.getEmulation() == Emulation.LEGACY ? GxSupport.getFirst(items) : GxSupport.getSingle(items);
        if (item == null) {
            return null;
        }
        if (item.isNode()) {
            return tcx.getModel().getStringValue(item.node());
        }
        return XStringFnWidget.convertAtomToString(item.atom(), env, env.getEmulation(), tcx.getAtomBridge());
    }

    @Override
    public <N, A> double numberFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return XNumberFnWidget.convertAtomToNumber(atom(focus, env, tcx), env, env.getEmulation(), env.getSpillagePolicy(), tcx.getAtomBridge());
    }

    @Override
    public <N, A> Double doubleValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A atom = atom(focus, env, tcx);
        return atom == null ? null : XNumberFnWidget.convertAtomToNumber(atom, env, env.getEmulation(), env.getSpillagePolicy(), tcx.getAtomBridge());
    }
}
