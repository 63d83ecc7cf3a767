// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * An expression whose result is at most one xs:string (stringValue, null when empty).
 */
public abstract class AbstractStringTypeExpr extends AbstractAtomExpr {
    @Override
    public abstract <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx);

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final String value = stringValue(focus, env, tcx);
        return value == null ? null : tcx.getAtomBridge().createString(value);
    }

    @Override
    public <N, A> String stringFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final String value = stringValue(focus, env, tcx);
        return value == null ? "" : value;
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final String value = stringValue(focus, env, tcx);
        return value != null && !value.isEmpty();
    }
}
