// Stand-in for org.genxdm.processor.xpath.v20.shared: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;

/**
 * A sequence of items in order. of() gives a NodeIterable or AtomIterable when the items are all
 * of one kind, and an ItemSequence (neither node nor atom iterable) for a mixed sequence.
 */
public final class ItemSequence<N, A> implements ItemIterable<N, A> {
    private final List<Item<N, A>> m_items;

    private ItemSequence(final List<Item<N, A>> items) {
        m_items = items;
    }

    public static <N, A> ItemIterable<N, A> of(final List<Item<N, A>> items) {
        boolean nodes = true;
        boolean atoms = true;
        for (final Item<N, A> item : items) {
            nodes &= item.isNode();
            atoms &= item.isAtom();
        }
        if (nodes) {
            final List<N> list = new ArrayList<>(items.size());
            for (final Item<N, A> item : items) {
                list.add(item.node());
            }
            return new ItemIterable.NodeIterable<N, A>(list);
        }
        if (atoms) {
            final List<A> list = new ArrayList<>(items.size());
            for (final Item<N, A> item : items) {
                list.add(item.atom());
            }
            return new ItemIterable.AtomIterable<N, A>(list);
        }
        return new ItemSequence<N, A>(items);
    }

    @Override
    public boolean isNodeIterable() {
        return false;
    }

    @Override
    public boolean isAtomIterable() {
        return false;
    }

    @Override
    public Iterable<N> nodeIterable() {
        return null;
    }

    @Override
    public Iterable<A> atomIterable() {
        return null;
    }

    @Override
    public Iterator<Item<N, A>> iterator() {
        return m_items.iterator();
    }
}
