/*
 * Walks a node's children in order, from getFirstChild along getNextSibling, with AxisIterator
 * doing the iteration.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class ChildIterator
    extends AxisIterator
{
    public final static Step CHILD = new ChildIterator();

    /**
     * A null start leaves the base iterator empty, so CHILD is used only for its Step moves.
     */
    private ChildIterator() {
        super(null);
    }

    public ChildIterator(XmlTreeNode startingNode)
    {
        super(startingNode);
    }

    @Override
    public XmlTreeNode firstNode(XmlTreeNode startingNode)
    {
        return startingNode.getFirstChild();
    }

    @Override
    public XmlTreeNode nextNode(XmlTreeNode node)
    {
        return node.getNextSibling();
    }
}
