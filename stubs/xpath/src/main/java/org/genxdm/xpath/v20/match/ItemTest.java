// Stand-in for org.genxdm.xpath.v20.match: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.match;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * A test on one item, such as the last step of a pattern. The forms default to each other, so an
 * implementation writes at least one of them.
 */
public interface ItemTest {
    default <N, A> boolean matches(final N node, final TypedContext<N, A> tcx, final DynamicContext<N, A> env) {
        return matches(node, tcx.getModel(), tcx, env);
    }

    default <N, A> boolean matches(final N node, final Model<N> model, final TypedContext<N, A> tcx, final DynamicContext<N, A> env) {
        return matches(new Item.NodeItem<N, A>(node), tcx, env);
    }

    /** By default a node is tested by the node forms and an atom does not match. */
    default <N, A> boolean matches(final Item<N, A> item, final TypedContext<N, A> tcx, final DynamicContext<N, A> env) {
        return item.isNode() && matches(item.node(), tcx, env);
    }
}
