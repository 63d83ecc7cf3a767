// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import java.util.Iterator;

import org.genxdm.Model;
import org.genxdm.NodeKind;

/** The nodes after the origin in document order, less its descendants (no attributes or namespaces). */
public class IterableFollowingAxis<N> implements Iterable<N> {
    private final N origin;
    private final Model<N> model;

    public IterableFollowingAxis(N origin, Model<N> model) {
        this.origin = origin;
        this.model = model;
    }

    public Iterator<N> iterator() {
        N first = null;
        if (origin != null) {
            final NodeKind kind = model.getNodeKind(origin);
            if (kind == NodeKind.ATTRIBUTE || kind == NodeKind.NAMESPACE) {
                final N parent = model.getParent(origin);
                if (parent != null) {
                    first = model.getFirstChild(parent);
                    if (first == null) {
                        first = after(parent);
                    }
                }
            } else {
                first = after(origin);
            }
        }
        return new BaseImmutableIterator<N>(first) {
            protected N next(N current) {
                final N child = model.getFirstChild(current);
                return child != null ? child : after(current);
            }
        };
    }

    /** The first node after n that is not its descendant. */
    private N after(N n) {
        for (N m = n; m != null; m = model.getParent(m)) {
            final N sibling = model.getNextSibling(m);
            if (sibling != null) {
                return sibling;
            }
        }
        return null;
    }
}
