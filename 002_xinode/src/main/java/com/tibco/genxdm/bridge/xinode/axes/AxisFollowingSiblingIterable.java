/*
 * Yields the siblings after a node. Iteration is seeded with the next sibling rather than the node
 * itself, so the origin is excluded.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisFollowingSiblingIterable
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisFollowingSiblingIterable(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return new AxisFollowingSiblingIterator(m_origin.getNextSibling());
    }
}
