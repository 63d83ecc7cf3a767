// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * An expression that picks, when evaluated, another expression to answer in its place; every
 * form is that expression's.
 */
abstract class DelegatingExpr implements Expr {
    protected abstract <N, A> Expr select(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).evaluate(focus, env, tcx);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        select(focus, env, tcx).stream(focus, env, tcx, output, tcxOut);
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).nodeSet(focus, env, tcx);
    }

    @Override
    public <N, A> N node(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).node(focus, env, tcx);
    }

    @Override
    public <N, A> Item<N, A> item(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).item(focus, env, tcx);
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).atom(focus, env, tcx);
    }

    @Override
    public <N, A> Iterable<? extends A> atomSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).atomSet(focus, env, tcx);
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).booleanFunction(focus, env, tcx);
    }

    @Override
    public <N, A> Boolean booleanValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).booleanValue(focus, env, tcx);
    }

    @Override
    public <N, A> String stringFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).stringFunction(focus, env, tcx);
    }

    @Override
    public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).stringValue(focus, env, tcx);
    }

    @Override
    public <N, A> double numberFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).numberFunction(focus, env, tcx);
    }

    @Override
    public <N, A> Double doubleValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return select(focus, env, tcx).doubleValue(focus, env, tcx);
    }
}
