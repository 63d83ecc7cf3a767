// Stand-in for org.genxdm.processor.xpath.v20.common.helpers: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.common.helpers;

import java.util.List;
import org.genxdm.Model;
import org.genxdm.xpath.v20.functions.NodeComparator;

public final class GxNodeSorter {
    private GxNodeSorter() {
    }

    /** Sorts the nodes by the comparator, or in document order when it is null. */
    public static <N> void sort(final List<N> nodes, final NodeComparator<N> comparator, final Model<N> model) {
        if (comparator == null) {
            nodes.sort(model::compare);
        } else {
            nodes.sort((one, two) -> comparator.compare(one, two, model));
        }
    }
}
