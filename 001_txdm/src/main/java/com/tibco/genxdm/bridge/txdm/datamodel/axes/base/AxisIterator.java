/*
 * Filters an Axis walk with a node test and yields only the nodes the test accepts. The axis is
 * used as a stateless stepper: first() seeds the walk, next(node) advances it, and matchFrom skips
 * rejected nodes. The next match is always found one step ahead, which is what hasNext() checks.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class AxisIterator
    implements Iterator<XmlTreeNode>
{
    public AxisIterator(final XmlTreeNode startNode, final Axis axis, final XmlNodeTest test)
    {
        this.axis = axis;
        this.test = test;

        // If the axis yields no matching node, nextNode is null and the iterator starts exhausted.
        nextNode = matchFrom(this.axis.first(startNode));
    }

    @Override
    public boolean hasNext()
    {
        return nextNode != null ? true : false;
    }

    @Override
    public XmlTreeNode next()
    {
        if (nextNode != null)
        {
            current = nextNode;
        }
        else
        {
            throw new NoSuchElementException();
        }

        // Example: on an axis a, b, c where the test accepts a and c, the constructor holds a;
        // this call returns a, and matchFrom moves from b to c.
        nextNode = matchFrom(axis.next(nextNode));

        return current;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("remove() is not supported during axis traversal");
    }

    /** Returns the first match of the NodeTest after or including the supplied node */
    private XmlTreeNode matchFrom(XmlTreeNode node)
    {
        // The test is called on each candidate node, so it must be non-null whenever the axis
        // yields any node.
        while (node != null && !test.matches(node))
        {
            node = axis.next(node);
        }

        return node;
    }

    private final Axis axis;
    private final XmlNodeTest test;
    private XmlTreeNode current = null;
    private XmlTreeNode nextNode;
}
