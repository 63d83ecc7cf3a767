// Stand-in for org.genxdm.processor.xpath.v20.expr.itr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr.itr;

import java.util.Iterator;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.Env;
import org.genxdm.xpath.v20.err.XPDY0002;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A focus that walks a node sequence: next() moves to the next node and makes it the context
 * item; the size is counted when asked for.
 */
public final class IterableFocus<N, A> implements Focus<N, A> {
    private final Iterable<N> m_nodes;
    private final Iterator<N> m_iterator;
    private Item<N, A> m_item;
    private int m_position;
    private int m_size = -1;

    public IterableFocus(final Iterable<N> nodes) {
        m_nodes = nodes;
        m_iterator = nodes.iterator();
    }

    public boolean hasNext() {
        return m_iterator.hasNext();
    }

    public N next() {
        final N node = m_iterator.next();
        m_item = new Item.NodeItem<N, A>(node);
        m_position++;
        return node;
    }

    @Override
    public Item<N, A> getContextItem() {
        if (m_item == null) {
            throw new XPDY0002(Env.FOCUS_ITEM);
        }
        return m_item;
    }

    @Override
    public int getContextPosition() {
        if (m_position == 0) {
            throw new XPDY0002(Env.FOCUS_POSITION);
        }
        return m_position;
    }

    @Override
    public int getContextSize() {
        if (m_size < 0) {
            m_size = 0;
            for (final Iterator<N> it = m_nodes.iterator(); it.hasNext(); it.next()) {
                m_size++;
            }
        }
        return m_size;
    }
}
