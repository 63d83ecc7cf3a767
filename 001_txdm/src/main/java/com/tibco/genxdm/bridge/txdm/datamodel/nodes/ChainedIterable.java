/*
 * Joins two node iterables so that one iteration yields every node of the first and then every
 * node of the second. Each iterator() call asks both iterables for fresh iterators, so the
 * combined iterable can be walked many times, and removal is rejected.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class ChainedIterable implements Iterable<XmlTreeNode>
{
    private class ChainedIterator implements Iterator<XmlTreeNode>
    {
        ChainedIterator(final Iterator<XmlTreeNode> first, final Iterator<XmlTreeNode> second)
        {
            this.first = first;
            this.second = second;
        }

        public boolean hasNext()
        {
            // The first iterator is asked again on every call, so the second iterator is only used
            // once the first reports no more elements.
            if (!first.hasNext())
            {
                return second.hasNext();
            }
            else
            {
                return true;
            }
        }

        public XmlTreeNode next()
        {
            if (!first.hasNext())
            {
                // When both iterators are exhausted, the end-of-iteration behaviour is whatever
                // the second iterator does on next().
                return second.next();
            }
            else
            {
                return first.next();
            }
        }

        public void remove()
        {
            // not supported
            throw new UnsupportedOperationException("remove() not supported");
        }

        private final Iterator<XmlTreeNode> first;
        private final Iterator<XmlTreeNode> second;
    }

    public ChainedIterable(final Iterable<XmlTreeNode> first, final Iterable<XmlTreeNode> second)
    {
        this.first = first;
        this.second = second;
    }

    public Iterator<XmlTreeNode> iterator()
    {
        // Both source iterators are created at this point, before any element is read.
        return new ChainedIterator(first.iterator(), second.iterator());
    }

    private final Iterable<XmlTreeNode> first;
    private final Iterable<XmlTreeNode> second;
}
