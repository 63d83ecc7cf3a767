/*
 * Walks the attributes of a node: first() takes the node's first attribute, and next() follows
 * sibling links from there. It works both as the shared stateless Axis INSTANCE and as a
 * ready-made iterator.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class AttributeAxis
    extends AbstractAxis
{
    private AttributeAxis()
    {
        // A null start leaves AbstractAxis with no pending node, so INSTANCE is used only through
        // first() and next().
        super(null);
    }

    public static final Axis INSTANCE = new AttributeAxis();

    @Override
    public XmlTreeNode first(final XmlTreeNode startNode)
    {
        return startNode.getFirstAttribute();
    }

    @Override
    public XmlTreeNode next(final XmlTreeNode node)
    {
        return node.getNextSibling();
    }

    public AttributeAxis(final XmlTreeNode startNode)
    {
        super(startNode);
    }
}
