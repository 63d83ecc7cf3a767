/*
 * Walks a node's attributes, starting at getFirstAttribute and following getNextSibling, with
 * AxisIterator doing the iteration.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/**
 * Attribute axis; also holds a shared instance usable as a step function.
 */
class AttributeAxis
    extends AxisIterator
{
    /**
     * Built with a null start, so it iterates nothing and serves only as a stateless shared Step.
     */
    public final static Step ATTRIBUTE = new AttributeAxis();

    private AttributeAxis()
    {
        super(null);
    }

    public AttributeAxis(XmlTreeNode startingAttribute)
    {
        super(startingAttribute);
    }

    @Override
    public XmlTreeNode firstNode(XmlTreeNode startingNode)
    {
        return startingNode.getFirstAttribute();
    }

    @Override
    public XmlTreeNode nextNode(XmlTreeNode node)
    {
        return node.getNextSibling();
    }
}
