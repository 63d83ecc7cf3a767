/*
 * Turns an Axis, given by its first(start) and next(node) steps, into a one-pass Iterator. The
 * constructor finds the first node up front. Each next() hands out the pending node and then
 * advances from it, so hasNext() only checks whether a node is pending.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractAxis
    implements Iterator<XmlTreeNode>, Axis
{

    public AbstractAxis(final XmlTreeNode startNode)
    {
        // A null start skips first() and leaves the iterator empty; the static INSTANCE objects
        // are built this way.
        if (startNode != null)
        {
            nextNode = first(startNode);
        }
    }

    /** Returns true if there is at least one additional node available */
    @Override
    public boolean hasNext()
    {
        return nextNode != null ? true : false;
    }

    /** Returns the next node on the axis */
    @Override
    public XmlTreeNode next() throws NoSuchElementException
    {
        if (nextNode != null)
        {
            returned = nextNode;
        }
        else
        {
            throw new NoSuchElementException();
        }

        // Advances before returning, so the node after the one returned is always looked up
        // eagerly.
        nextNode = next(nextNode);

        return returned;
    }

    @Override
    public void remove() throws IllegalStateException
    {
        throw new UnsupportedOperationException("remove() is not supported during axis iteration");
    }



    private XmlTreeNode returned = null;
    private XmlTreeNode nextNode;

}
