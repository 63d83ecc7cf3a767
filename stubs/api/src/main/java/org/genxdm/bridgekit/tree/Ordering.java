// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import java.util.ArrayList;
import java.util.List;

import org.genxdm.Model;
import org.genxdm.NodeKind;

/** Document order through a Model. */
public final class Ordering {
    /** Negative, zero or positive as one comes before, is, or comes after two in document order. */
    public static <N> int compareNodes(N one, N two, Model<N> model) {
        if (one == two || one.equals(two)) {
            return 0;
        }
        final List<N> a = pathFromRoot(one, model);
        final List<N> b = pathFromRoot(two, model);
        if (a.get(0) != b.get(0)) {
            // different trees: a stable, arbitrary order
            return Integer.compare(System.identityHashCode(a.get(0)), System.identityHashCode(b.get(0)));
        }
        int i = 1;
        while (i < a.size() && i < b.size() && a.get(i).equals(b.get(i))) {
            i++;
        }
        if (i == a.size()) {
            return -1; // one is an ancestor of two
        }
        if (i == b.size()) {
            return 1;
        }
        return compareSiblings(a.get(i), b.get(i), a.get(i - 1), model);
    }

    private static <N> List<N> pathFromRoot(N node, Model<N> model) {
        final List<N> path = new ArrayList<N>();
        for (N n = node; n != null; n = model.getParent(n)) {
            path.add(0, n);
        }
        return path;
    }

    /** Namespaces, then attributes, then children; in each group the model's order. */
    private static <N> int compareSiblings(N one, N two, N parent, Model<N> model) {
        final int r1 = rank(model.getNodeKind(one));
        final int r2 = rank(model.getNodeKind(two));
        if (r1 != r2) {
            return r1 - r2;
        }
        final Iterable<N> group = r1 == 0 ? model.getNamespaceAxis(parent, false) : r1 == 1 ? model.getAttributeAxis(parent, false)
                : model.getChildAxis(parent);
        for (final N n : group) {
            if (n.equals(one)) {
                return -1;
            }
            if (n.equals(two)) {
                return 1;
            }
        }
        return 0;
    }

    private static int rank(NodeKind kind) {
        return kind == NodeKind.NAMESPACE ? 0 : kind == NodeKind.ATTRIBUTE ? 1 : 2;
    }
}
