/*
 * Turns a node sequence into namespace bindings, building one binding from each node only when the
 * caller asks for it. Each binding is made by passing the node's local name and then its string
 * value to DefaultNamespaceBinding. Every iterator() call starts a fresh pass over the wrapped
 * nodes, in their order.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.bridgekit.names.DefaultNamespaceBinding;
import org.genxdm.names.NamespaceBinding;

public class NamespaceBindingIterable
    implements Iterable<NamespaceBinding>
{
    private final Iterable<XmlTreeNode> nodes;

    private class NamespaceBindingIterator
        implements Iterator<NamespaceBinding>
    {
        private final Iterator<XmlTreeNode> iterator;

        NamespaceBindingIterator(Iterator<XmlTreeNode> iterator)
        {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext()
        {
            return this.iterator.hasNext();
        }

        @Override
        public NamespaceBinding next()
        {
            XmlTreeNode node = this.iterator.next();
            // A new binding object is created on every call, even when a later pass visits the
            // same node again.
            return new DefaultNamespaceBinding(node.getLocalName(), node.getStringValue());
        }

        @Override
        public void remove()
        {
            // Bindings are derived from nodes, so removal is refused.
            throw new UnsupportedOperationException();
        }
    }

    public NamespaceBindingIterable(Iterable<XmlTreeNode> nodes)
    {
        if (nodes == null)
        {
            // A null sequence is replaced by a UnaryIterable built on null, so iterator() always
            // has an object to call.
            this.nodes = new UnaryIterable<XmlTreeNode>(null);
        }
        else
        {
            this.nodes = nodes;
        }
    }

    @Override
    public Iterator<NamespaceBinding> iterator()
    {
        return new NamespaceBindingIterator(this.nodes.iterator());
    }
}
