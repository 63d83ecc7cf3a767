package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.ArrayList;

import org.genxdm.typed.variant.Item;

final class Group<N, A>
{
    private ArrayList<Item<N, A>> m_items;

    /**
     * Create a group, which tracks the items that are assigned to a single group. An item need not be a node - it may be an atom.
     */
    public Group()
    {
        m_items = new ArrayList<Item<N, A>>();
    }

    public ArrayList<Item<N, A>> getItems()
    {
        // Returns the live list, so callers add items to the group directly.
        return m_items;
    }
}
