/*
 * Sets up the current group and its grouping key around the computation of a sort key for one
 * group. begin saves the environment's current group and key, then installs the group's items and
 * the key looked up in the map. end puts the saved values back. There is only one save slot, so
 * each begin must be followed by end before the next begin.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.genxdm.processor.xpath.v20.widget.XDynEnvWithNewCurrentGroupingKey;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;

final class XslForEachGroupSortCallback<N, A> implements XslSortCallback<Group<N, A>, N, A>
{
    /**
     * Holds the environment's previous values between begin and end. A second begin before end
     * would overwrite them.
     */
    private ItemIterable<N, A> m_savedCurrentGroup;

    private A m_savedCurrentGroupingKey;

    /**
     * May be null. In that case, or when a group has no entry, the grouping key is set to null.
     */
    private final Map<Group<N, A>, A> m_mapGroupToGroupingKey;

    private final XDynEnvWithNewCurrentGroupingKey<N, A> m_env;

    public XslForEachGroupSortCallback(final Map<Group<N, A>, A> mapGroupToGroupingKey, final XDynEnvWithNewCurrentGroupingKey<N, A> env)
    {
        m_mapGroupToGroupingKey = mapGroupToGroupingKey;
        m_env = env;
    }

    /**
     * {@inheritDoc}
     */
    public void begin(final Group<N, A> currentGroup, final Item<N, A> contextItem)
    {
        // Save off current "Current Grouping Key" and "Current Group".
        m_savedCurrentGroup = m_env.getCurrentGroup();
        m_savedCurrentGroupingKey = m_env.getCurrentGroupKey();

        // Set "Current Grouping Key" and "Current Group";
        if (m_mapGroupToGroupingKey != null)
        {
            // The items are converted to an ItemIterable first because setCurrentGroup takes that
            // type rather than a plain Iterable of items.
            m_env.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()), m_mapGroupToGroupingKey.get(currentGroup));
        }
        else
        {
            m_env.setCurrentGroup(convertIterableItemToItemIterable(currentGroup.getItems()), null);
        }
    }

    public void end()
    {
        // Restore saved current group and grouping key.
        m_env.setCurrentGroup(m_savedCurrentGroup, m_savedCurrentGroupingKey);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private ItemIterable<N, A> convertIterableItemToItemIterable(final Iterable<Item<N, A>> iter)
    {
        // The result stays null when the group has no items.
        ItemIterable<N, A> result = null;
        final Iterator<Item<N, A>> iterator = iter.iterator();
        if (iterator.hasNext())
        {
            final Item<N, A> first = iterator.next();
            // The first item decides the kind of list. If it is a node, every later item is read
            // with node(). Otherwise every later item is read with atom(). Example: three node
            // items give a NodeIterable holding three nodes.
            if (first.isNode())
            {
                final ArrayList<N> list = new ArrayList<N>();
                list.add(first.node());
                while (iterator.hasNext())
                {
                    list.add(iterator.next().node());
                }
                result = (ItemIterable<N, A>) new ItemIterable.NodeIterable(list);
            }
            else
            {
                final ArrayList<A> list = new ArrayList<A>();
                list.add(first.atom());
                while (iterator.hasNext())
                {
                    list.add(iterator.next().atom());
                }
                result = (ItemIterable<N, A>) new ItemIterable.AtomIterable(list);
            }
        }
        return result;
    }
}
