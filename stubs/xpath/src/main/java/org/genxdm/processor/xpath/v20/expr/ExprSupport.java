// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.common.helpers.GxNodeSorter;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;

/**
 * Sequence helpers of the compiled expressions.
 */
final class ExprSupport {
    private ExprSupport() {
    }

    static <N, A> ItemIterable<N, A> one(final Item<N, A> item) {
        return ItemSequence.of(Collections.singletonList(item));
    }

    /** The nodes in document order without duplicates; the list is sorted only when it is not already. */
    static <N> List<N> documentOrder(final List<N> nodes, final Model<N> model) {
        boolean sorted = true;
        for (int i = 1; sorted && i < nodes.size(); i++) {
            sorted = model.compare(nodes.get(i - 1), nodes.get(i)) < 0;
        }
        if (sorted) {
            return nodes;
        }
        GxNodeSorter.sort(nodes, null, model);
        final List<N> result = new ArrayList<>(nodes.size());
        for (final N node : nodes) {
            if (result.isEmpty() || model.compare(result.get(result.size() - 1), node) != 0) {
                result.add(node);
            }
        }
        return result;
    }
}
