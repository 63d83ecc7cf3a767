// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;

public final class Topology {
    private Topology() {
    }

    /**
     * Orders the keys of a dependency graph so that each comes after the keys it depends on;
     * dependencies that are not keys are ignored, and otherwise keys keep their name order. A
     * cycle is XTDE0640.
     */
    public static Iterable<QName> sort(final Map<QName, Set<QName>> graph) {
        final List<QName> keys = new ArrayList<>(graph.keySet());
        keys.sort(Comparator.comparing(QName::toString));
        final List<QName> order = new ArrayList<>();
        final Set<QName> done = new HashSet<>();
        final Set<QName> active = new HashSet<>();
        for (final QName key : keys) {
            visit(key, graph, done, active, order);
        }
        return order;
    }

    private static void visit(final QName key, final Map<QName, Set<QName>> graph, final Set<QName> done, final Set<QName> active, final List<QName> order) {
        if (done.contains(key) || !graph.containsKey(key)) {
            return;
        }
        if (!active.add(key)) {
            throw new ConcreteErrException("circular definition of $" + key, Err.XTDE0640);
        }
        final Set<QName> uses = graph.get(key);
        if (uses != null) {
            for (final QName used : uses) {
                visit(used, graph, done, active, order);
            }
        }
        active.remove(key);
        done.add(key);
        order.add(key);
    }
}
