/*
 * Exposes a node's ancestor axis as an Iterable. Each iterator() call asks the origin for a fresh
 * ancestor iterator.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisAncestor
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisAncestor(final XiNode origin)
    {
        m_origin = origin;
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getAncestorAxis();
    }
}
