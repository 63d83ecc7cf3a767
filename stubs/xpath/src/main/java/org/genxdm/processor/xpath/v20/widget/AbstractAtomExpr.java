// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;
import java.util.Collections;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.util.UnaryIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;

/**
 * An expression whose result is at most one atom (atom, null when empty); the rest is derived
 * from that atom without building a sequence.
 */
public abstract class AbstractAtomExpr extends AbstractGxExpr {
    @Override
    public abstract <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx);

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return new ItemIterable.AtomIterable<N, A>(new UnaryIterable<A>(atom(focus, env, tcx)));
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        final A atom = atom(focus, env, tcx);
        if (atom != null) {
            output.atom(GxSupport.convertAtom(atom, tcx.getAtomBridge(), tcxOut.getAtomBridge()));
        }
    }

    @Override
    public <N, A> Iterable<? extends A> atomSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return new UnaryIterable<A>(atom(focus, env, tcx));
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (atom(focus, env, tcx) != null) {
            throw new ConcreteErrException("an atomic value where a node is required", Err.XPTY0019);
        }
        return Collections.emptyList();
    }

    @Override
    public <N, A> Item<N, A> item(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A atom = atom(focus, env, tcx);
        return atom == null ? null : new Item.AtomItem<N, A>(atom);
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return XBooleanFnWidget.convertAtomToBoolean(atom(focus, env, tcx), env.getEmulation(), tcx.getAtomBridge());
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A atom = atom(focus, env, tcx);
        return atom == null ? null : XStringFnWidget.convertAtomToString(atom, env, env.getEmulation(), tcx.getAtomBridge());
    }
}
