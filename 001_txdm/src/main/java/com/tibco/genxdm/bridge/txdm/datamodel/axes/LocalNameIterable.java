/*
 * Turns an iterable of tree nodes into an iterable of their local names. Each iterator wraps a
 * fresh iterator over the nodes and converts one node on each next() call, so names are produced
 * lazily. hasNext() and exhaustion follow the wrapped iterator, and removal is refused.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Q;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

/**
 * Wraps an Iterable<Node> to provide an Iterable<String> on node local-name.
 */
public class LocalNameIterable
implements Iterable<String>
{

    public LocalNameIterable(final Iterable<XmlTreeNode> nodes)
    {
        // A null source is replaced with Q.o00000 rather than stored, so iterator() does not call
        // through a null field.
        if (nodes==null) {
            this.nodes = Q.o00000;
        } else {
            this.nodes = nodes;
        }
    }

    @Override
    public Iterator<String> iterator()
    {
        return new LocalNameIterator(nodes.iterator());
    }

    private class LocalNameIterator
    implements Iterator<String>
    {
        LocalNameIterator(final Iterator<XmlTreeNode> nodeIterator)
        {
            this.nodeIterator = nodeIterator;
        }

        @Override
        public boolean hasNext()
        {
            return nodeIterator.hasNext();
        }

        @Override
        public String next()
        {
            // Errors from the wrapped iterator, such as running past the end, pass straight
            // through.
            return nodeIterator.next().getLocalName();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        private final Iterator<XmlTreeNode> nodeIterator;

    }

    private final Iterable<XmlTreeNode> nodes;

}
