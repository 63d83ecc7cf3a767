/*
 * Exposes a node's descendant-or-self axis as an Iterable. Each iterator() call gets a fresh
 * iterator from the origin node.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisDescendantOrSelf
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisDescendantOrSelf(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getDescendantOrSelfAxis();
    }
}
