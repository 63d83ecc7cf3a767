/*
 * Walks backward through siblings by calling getPreviousSibling on each node.
 * BaseImmutableIterator drives the walk and passes the last node to next(current).
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;

import org.genxdm.bridgekit.axes.BaseImmutableIterator;

public final class AxisPrecedingSiblingIterator
    extends BaseImmutableIterator<XiNode>
{
    public AxisPrecedingSiblingIterator(final XiNode origin)
    {
        super(origin);
    }

    @Override
    protected XiNode next(final XiNode current)
    {
        // Attribute and namespace nodes do not sit in a sibling sequence, so the walk stops at
        // them. A null current also ends it.
        if (current == null || ((current.getNodeKind() == XmlNodeKind.ATTRIBUTE) || (current.getNodeKind() == XmlNodeKind.NAMESPACE)))
        {
            return null;
        } else
        {
            return current.getPreviousSibling();
        }
    }
}
