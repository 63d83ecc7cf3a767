package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.LinkedList;

/**
 * Descendant traversal in document order, using an explicit stack instead of recursion. Calling
 * first() resets the stack.
 */
class DescendantAxis
    extends AbstractAxis
{
    /**
     * The stack field must have no initializer. AbstractAxis's constructor calls first() before
     * this class's field initializers run, so an initializer would wipe the stack built there.
     */
    public DescendantAxis(final XmlTreeNode node)
    {
        super(node);
    }

    @Override
    public XmlTreeNode first(final XmlTreeNode startNode)
    {
        // Fill the stack with the children of the start node.
        stack = new LinkedList<XmlTreeNode>();

        // Children are pushed last-to-first with addFirst, so the first child sits at the head and
        // is popped first.
        for (XmlTreeNode child = startNode.getLastChild(); child != null; child = child
                .getPreviousSibling())
        {
            stack.addFirst(child);
        }

        // call next() to fetch the first node of the stack and setup subsequent
        // traversals.
        return next(null);
    }

    @Override
    public XmlTreeNode next(final XmlTreeNode context)
    {
        // This is a pre-order walk. A popped node's children go ahead of its remaining siblings,
        // so a whole subtree comes out before the next sibling. The context argument is ignored.
        if (stack.size() > 0)
        {
            // Pop the head descendant
            final XmlTreeNode node = stack.removeFirst();

            // push the children of the current node in the stack
            for (XmlTreeNode child = node.getLastChild(); child != null; child = child
                    .getPreviousSibling())
            {
                stack.addFirst(child);
            }
            return node;
        }
        else
        {
            return null;
        }
    }

    // Stack containing the descendants
    private LinkedList<XmlTreeNode> stack;
}
