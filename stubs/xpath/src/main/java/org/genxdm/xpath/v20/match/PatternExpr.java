// Stand-in for org.genxdm.xpath.v20.match: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.match;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A compiled XSLT pattern. The two matches forms default to each other, so an implementation
 * writes at least one of them.
 */
public interface PatternExpr {
    default <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return matches(focus, tcx.getModel(), env, tcx);
    }

    default <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return matches(focus, env, tcx);
    }

    /** The default priority of a template rule with this pattern. */
    double getPriority();

    /** A test every matching item passes, for quick rejection. */
    ItemTest getFocusTest();
}
