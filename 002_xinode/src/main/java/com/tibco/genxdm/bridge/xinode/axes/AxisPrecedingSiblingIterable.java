/*
 * Yields the siblings before a node, nearest first. Iteration is seeded with the previous sibling,
 * so the origin is excluded.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisPrecedingSiblingIterable
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisPrecedingSiblingIterable(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return new AxisPrecedingSiblingIterator(m_origin.getPreviousSibling());
    }
}
