// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * Reads function arguments: args[i] evaluated in the function's focus and context. With
 * optional, an empty argument gives null (NaN for doubleValue); without it, an empty argument is
 * XPTY0004.
 */
public final class XArgumentWidget {
    private XArgumentWidget() {
    }

    private static <T> T required(final boolean optional, final T value, final int i) {
        if (value == null && !optional) {
            throw new ConcreteErrException("argument " + (i + 1) + " is empty", Err.XPTY0004);
        }
        return value;
    }

    public static <N, A> String stringValue(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return required(optional, args[i].stringValue(focus, env, tcx), i);
    }

    public static <N, A> String stringFunction(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return args[i].stringFunction(focus, env, tcx);
    }

    public static <N, A> double doubleValue(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Double value = required(optional, args[i].doubleValue(focus, env, tcx), i);
        return value == null ? Double.NaN : value;
    }

    public static <N, A> Iterable<? extends A> atomSet(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return args[i].atomSet(focus, env, tcx);
    }

    public static <N, A> Iterable<N> nodeSet(final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return args[i].nodeSet(focus, env, tcx);
    }

    public static <N, A> N node(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return required(optional, args[i].node(focus, env, tcx), i);
    }

    public static <N, A> A date(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return gregorian(NativeType.DATE, optional, args, i, focus, env, tcx);
    }

    public static <N, A> A dateTime(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return gregorian(NativeType.DATETIME, optional, args, i, focus, env, tcx);
    }

    public static <N, A> A time(final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return gregorian(NativeType.TIME, optional, args, i, focus, env, tcx);
    }

    /** The argument as the given type: a value of it as it is, an untyped value cast; else XPTY0004. */
    private static <N, A> A gregorian(final NativeType type, final boolean optional, final Expr[] args, final int i, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A atom = required(optional, args[i].atom(focus, env, tcx), i);
        if (atom == null || tcx.getAtomBridge().getNativeType(atom).isA(type)) {
            return atom;
        }
        if (tcx.getAtomBridge().getNativeType(atom) == NativeType.UNTYPED_ATOMIC) {
            return CastingManager.cast(atom, type, env, tcx.getAtomBridge());
        }
        throw new ConcreteErrException("argument " + (i + 1) + " is not an xs:" + type.getLocalName(), Err.XPTY0004);
    }
}
