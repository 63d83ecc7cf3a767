/*
 * Exposes a node's children as an Iterable. Each iterator() call gets a fresh child iterator from
 * the origin.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisChild
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisChild(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getChildren();
    }
}
