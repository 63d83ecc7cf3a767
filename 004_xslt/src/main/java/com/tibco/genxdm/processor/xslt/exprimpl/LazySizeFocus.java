/*
 * Supplies the XPath focus (context item, position and size) to an evaluation over a sequence of
 * items. Callers write the public item and position fields directly as they step through the
 * sequence. The size is not stored up front but counted from the backing sequence when asked for.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.Iterator;

import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.Env;
import org.genxdm.xpath.v20.err.XPDY0002;
import org.genxdm.xpath.v20.expressions.Focus;

final class LazySizeFocus<N, A> implements Focus<N, A>
{
    public Item<N, A> item;

    private final ItemIterable<N, A> m_items;

    /**
     * Counts elements by walking a fresh iterator to its end, so the cost grows with the sequence
     * length; an empty sequence gives 0.
     */
    private static <E> int size(Iterable<? extends E> sequence)
    {
        Iterator<? extends E> it = sequence.iterator();
        int length = 0;
        if (it.hasNext())
        {
            it.next();
            length++;
            while (it.hasNext())
            {
                it.next();
                length++;
            }
            return length;
        }
        return 0;
    }

    public LazySizeFocus(ItemIterable<N, A> items)
    {
        m_items = items;
    }

    public Item<N, A> getContextItem() throws XPDY0002
    {
        if (item == null) { throw new XPDY0002(Env.FOCUS_ITEM); }
        return item;
    }

    /**
     * Holds -1 until a count runs, and stays -1 when there are no items or the items are neither
     * nodes nor atoms.
     */
    private int m_size = -1;

    public int position;

    /**
     * Positions are 1-based, so 0 or a negative value means no position has been set and raises
     * XPDY0002.
     */
    public int getContextPosition() throws XPDY0002
    {
        if (position <= 0) { throw new XPDY0002(Env.FOCUS_POSITION); }
        return position;
    }

    /**
     * Recounts on every call, so a sequence of three nodes is walked all three steps each time and
     * gives 3.
     */
    public int getContextSize()
    {
        if (m_items != null && m_items.isNodeIterable())
        {
            m_size = size(m_items.nodeIterable());
        }
        if (m_items != null && m_items.isAtomIterable())
        {
            m_size = size(m_items.atomIterable());
        }
        return m_size;
    }

    /**
     * Printing a focus with an item also triggers a full recount of the sequence.
     */
    public String toString()
    {
        if (item != null) { return item.toString()
            + ", "
            + position
            + " of "
            + getContextSize(); }
        return "()";
    }
}
