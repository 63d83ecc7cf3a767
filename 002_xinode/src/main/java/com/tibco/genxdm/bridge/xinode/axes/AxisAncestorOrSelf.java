/*
 * Exposes a node's ancestor-or-self axis as an Iterable. Each iterator() call gets a fresh
 * iterator from the origin node.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisAncestorOrSelf
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisAncestorOrSelf(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getAncestorOrSelfAxis();
    }
}
