// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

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
        final N from = start;
        return new Iterator<N>() {
            private N pos = from;
            private N pending = advance();

            /** The node before pos in reverse document order that is not an ancestor of the origin. */
            private N advance() {
                while (pos != null) {
                    N p = model.getPreviousSibling(pos);
                    if (p != null) {
                        for (N last = model.getLastChild(p); last != null; last = model.getLastChild(p)) {
                            p = last;
                        }
                        pos = p;
                        return p;
                    }
                    pos = model.getParent(pos);
                    if (pos != null && !ancestors.contains(pos)) {
                        return pos;
                    }
                }
                return null;
            }

            public boolean hasNext() {
                return pending != null;
            }

            public N next() {
                if (pending == null) {
                    throw new NoSuchElementException();
                }
                final N result = pending;
                pending = advance();
                return result;
            }
        };
    }
}
