/*
 * Base for axis iterators: a subclass gives firstNode and nextNode, and this class follows that
 * chain until nextNode returns null. As a Step it can also drive a FilteredAxisIterator.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AxisIterator
    implements Iterator<XmlTreeNode>, Step
{
    public AxisIterator(XmlTreeNode startingNode)
    {
        // A null start leaves current null, so hasNext is false at once, which the shared step
        // instances rely on.
        if (startingNode != null)
        {
            this.current = firstNode(startingNode);
        }
    }

    @Override
    public boolean hasNext()
    {
        return (this.current != null);
    }

    @Override
    public XmlTreeNode next() throws NoSuchElementException
    {
        if (this.current != null)
        {
            this.previous = this.current;
            // Looks one node ahead, e.g. children a, b: next() returns a and holds b; next()
            // returns b and holds null.
            this.current = nextNode(this.current);
            return this.previous;
        }
        else
        {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() throws IllegalStateException
    {
        throw new UnsupportedOperationException("remove() is not supported during axis iteration");
    }

    private XmlTreeNode previous = null;
    private XmlTreeNode current;
}
