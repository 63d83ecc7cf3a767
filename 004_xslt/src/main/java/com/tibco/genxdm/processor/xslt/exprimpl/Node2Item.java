/*
 * Adapts plain nodes into node items for the expression layer. A list is copied eagerly, while an
 * iterable or iterator is wrapped lazily. The lazy wrappers create a new item only as each node is
 * reached. The inner adapter classes are non-static, so the factory methods need a Node2Item
 * instance.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.genxdm.typed.variant.Item;

public class Node2Item
{
    class ItemOverNodeIterator<N, A> implements Iterator<Item<N, A>>
    {
        private final Iterator<N> mi_nodes;

        public ItemOverNodeIterator(Iterator<N> nodes)
        {
            mi_nodes = nodes;
        }

        public boolean hasNext()
        {
            return mi_nodes.hasNext();
        }

        public Item<N, A> next()
        {
            // A new wrapper is made on every step, so the same node read twice yields two distinct
            // item objects.
            return new Item.NodeItem<N, A>(mi_nodes.next());
        }

        public void remove()
        {
            throw new UnsupportedOperationException("remove");
        }
    }

    public <N, A> ArrayList<Item<N, A>> createItemList(List<N> nodes)
    {
        // Presized to the node count so filling it never triggers a resize.
        ArrayList<Item<N, A>> items = new ArrayList<Item<N, A>>(nodes.size());
        for (N node : nodes)
            items.add(new Item.NodeItem<N, A>(node));
        return items;
    }

    public <N, A> Iterable<Item<N, A>> createItemIterable(Iterable<N> nodes)
    {
        return new ItemOverNodeIterable<N, A>(nodes);
    }

    class ItemOverNodeIterable<N, A> implements Iterable<Item<N, A>>
    {
        private final Iterable<N> mi_nodes;

        public ItemOverNodeIterable(Iterable<N> nodes)
        {
            mi_nodes = nodes;
        }

        /**
         * Each call opens a new iterator on the source nodes, so the wrapper can be traversed
         * again as often as the source allows.
         */
        public Iterator<Item<N, A>> iterator()
        {
            return new ItemOverNodeIterator<N, A>(mi_nodes.iterator());
        }
    }

    public <N, A> Iterator<Item<N, A>> createItemIterator(final Iterator<N> nodes)
    {
        return new ItemOverNodeIterator<N, A>(nodes);
    }
}
