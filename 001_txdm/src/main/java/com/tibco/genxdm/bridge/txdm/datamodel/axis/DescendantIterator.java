package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;

import java.util.LinkedList;

/**
 * Traversal of descendants via the descendant axis. Results are returned in document order.
 */
class DescendantIterator extends AxisIterator
{
    /**
     * Iterator on the descendant axis
     * @param start the node from which the iteration starts
     */
    public DescendantIterator(final XmlTreeNode start)
    {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context)
    {
        // Children are pushed last to first so the first child sits at the head of the queue,
        // giving document order.
        pending = new LinkedList<XmlTreeNode>();
        for (XmlTreeNode n = context.getLastChild(); n != null; n = n.getPreviousSibling())
        {
            pending.addFirst(n);
        }
        return nextNode(null);
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode nxtNode)
    {
        if (pending.size() > 0)
        {
            XmlTreeNode node = pending.removeFirst();
            // A node's children go ahead of its remaining siblings, so each subtree finishes
            // first. The argument is unused.
            for (XmlTreeNode n = node.getLastChild(); n != null; n = n.getPreviousSibling())
            {
                pending.addFirst(n);
            }
            return node;
        }
        else
        {
            return null;
        }
    }

    private LinkedList<XmlTreeNode> pending;
}
