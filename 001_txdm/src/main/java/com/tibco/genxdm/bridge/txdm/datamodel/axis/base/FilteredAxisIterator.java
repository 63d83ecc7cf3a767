/*
 * Follows any Step's chain from a start node and yields only the nodes the test accepts. It keeps
 * the next match ready, so hasNext is only a null check.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteredAxisIterator implements Iterator<XmlTreeNode>{

    public FilteredAxisIterator(XmlTreeNode startingNode, Step stepFunction, XmlNodeTest test)
    {
        this.step = stepFunction;
        this.test = test;
        // The start goes to firstNode without a null check, so it must be a node the step accepts.
        startingNode = this.step.firstNode(startingNode);
        this.next = findMatch(startingNode);
    }

    @Override
    public boolean hasNext()
    {
        return ((this.next != null) ? true : false);
    }

    @Override
    public XmlTreeNode next()
    {
        if (this.next != null)
        {
            this.previous = this.next;
            // Example with children a, b, c where only a and c match: next() returns a, steps to
            // b, skips it and stores c; next() then returns c and stores null.
            this.next = findMatch(this.step.nextNode(next));
            return this.previous;
        }
        else
        {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("remove() is not supported during axis traversal");
    }

    private XmlTreeNode findMatch(XmlTreeNode node)
    {
        // Moves one nextNode at a time past rejected nodes and returns null if the chain ends
        // without a match.
        while (node != null && ! this.test.matches(node))
        {
            node = this.step.nextNode(node);
        }
        return node;
    }

    private XmlTreeNode next;
    private final Step step;
    private final XmlNodeTest test;
    private XmlTreeNode previous = null;
}
