/*
 * Presents a node sequence as the local names of its nodes, mapping each node only when the caller
 * asks for it. Each iterator() call opens a fresh iterator on the wrapped nodes, so the names keep
 * that sequence's order and length.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import org.genxdm.bridgekit.misc.UnaryIterable;

public class LocalNameIterable
    implements Iterable<String>
{
    private final Iterable<XmlTreeNode> nodes;

    private class LocalNameIterator
        implements Iterator<String>
    {
        private final Iterator<XmlTreeNode> iterator;

        LocalNameIterator(Iterator<XmlTreeNode> iterator)
        {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext()
        {
            return this.iterator.hasNext();
        }

        @Override
        public String next()
        {
            return this.iterator.next().getLocalName();
        }

        @Override
        public void remove()
        {
            // Names are derived from the nodes, so removing one is refused instead of being passed
            // on.
            throw new UnsupportedOperationException();
        }
    }

    public LocalNameIterable(Iterable<XmlTreeNode> nodes)
    {
        // A null sequence is replaced by a UnaryIterable built on null, so iterator() always has
        // an object to call.
        if (nodes == null)
        {
            this.nodes = new UnaryIterable<XmlTreeNode>(null);
        }
        else
        {
            this.nodes = nodes;
        }
    }

    @Override
    public Iterator<String> iterator()
    {
        return new LocalNameIterator(this.nodes.iterator());
    }
}
