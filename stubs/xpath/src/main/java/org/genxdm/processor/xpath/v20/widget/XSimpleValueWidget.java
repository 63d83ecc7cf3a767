// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.ArrayList;
import java.util.List;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * Atomization.
 */
public final class XSimpleValueWidget {
    private XSimpleValueWidget() {
    }

    /** The atomized sequence: atoms as they are, each node replaced by its typed value. */
    public static <N, A> List<A> typedValue(final ItemIterable<N, A> items, final DynamicContext<N, A> env, final Emulation emulation, final TypedContext<N, A> tcx) {
        final List<A> atoms = new ArrayList<>();
        if (items != null) {
            for (final Item<N, A> item : items) {
                if (item.isNode()) {
                    for (final A atom : tcx.getModel().getValue(item.node())) {
                        atoms.add(atom);
                    }
                } else {
                    atoms.add(item.atom());
                }
            }
        }
        return atoms;
    }
}
