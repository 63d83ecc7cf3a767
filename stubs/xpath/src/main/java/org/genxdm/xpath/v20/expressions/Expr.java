// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;

/**
 * A compiled expression. Every method evaluates the whole expression against the focus, the
 * dynamic context and the input bridge; they differ only in the form the result is wanted in.
 * The empty sequence is null where the result is one value (node, item, atom, booleanValue,
 * stringValue, doubleValue) and may be null from evaluate.
 */
public interface Expr {
    /** The result sequence: nodes, atoms or both. */
    <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** Pushes the result to a handler: nodes are copied as events, atoms go to atom(). */
    <N, A, No, Ao> void stream(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx, XPathSequenceHandler<No, Ao> output, TypedContext<No, Ao> tcxOut);

    /** The result as nodes; an atom in it is XPTY0019. */
    <N, A> Iterable<N> nodeSet(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single node, or null for the empty sequence. */
    <N, A> N node(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single item, or null for the empty sequence. */
    <N, A> Item<N, A> item(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single atomized value, or null for the empty sequence. */
    <N, A> A atom(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The atomized result sequence. */
    <N, A> Iterable<? extends A> atomSet(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** fn:boolean: the effective boolean value. */
    <N, A> boolean booleanFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single value as a boolean, or null for the empty sequence. */
    <N, A> Boolean booleanValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** fn:string: the string value, "" for the empty sequence. */
    <N, A> String stringFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single value as a string, or null for the empty sequence. */
    <N, A> String stringValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** fn:number: the value as a double, NaN when empty or not a number. */
    <N, A> double numberFunction(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);

    /** The single value as a double, or null for the empty sequence. */
    <N, A> Double doubleValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx);
}
