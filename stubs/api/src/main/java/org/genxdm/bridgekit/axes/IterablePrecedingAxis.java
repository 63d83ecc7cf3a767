// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.genxdm.Model;
import org.genxdm.NodeKind;

/** The nodes before the origin, in reverse document order, less its ancestors (no attributes or namespaces). */
public class IterablePrecedingAxis<N> implements Iterable<N> {
    private final N origin;
    private final Model<N> model;

    public IterablePrecedingAxis(N origin, Model<N> model) {
        this.origin = origin;
        this.model = model;
    }

    public Iterator<N> iterator() {
        N start = origin;
        if (start != null) {
            final NodeKind kind = model.getNodeKind(start);
            if (kind == NodeKind.ATTRIBUTE || kind == NodeKind.NAMESPACE) {
                start = model.getParent(start);
            }
        }
        final List<N> ancestors = new ArrayList<N>();
        for (N a = start == null ? null : model.getParent(start); a != null; a = model.getParent(a)) {
            ancestors.add(a);
        }
        return new BaseImmutableIterator<N>(before(start, ancestors)) {
            protected N next(N current) {
                return before(current, ancestors);
            }
        };
    }

    /** The node before pos in reverse document order that is not an ancestor of the origin. */
    private N before(N pos, List<N> ancestors) {
        while (pos != null) {
            N p = model.getPreviousSibling(pos);
            if (p != null) {
                for (N last = model.getLastChild(p); last != null; last = model.getLastChild(p)) {
                    p = last;
                }
                return p;
            }
            pos = model.getParent(pos);
            if (pos != null && !ancestors.contains(pos)) {
                return pos;
            }
        }
        return null;
    }
}
