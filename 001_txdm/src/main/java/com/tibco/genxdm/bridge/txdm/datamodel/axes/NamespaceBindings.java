/*
 * Turns namespace nodes into NamespaceBinding objects lazily. The prefix of each binding is taken
 * from the node's local name and the URI from its string value.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Q;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import org.genxdm.bridgekit.names.DefaultNamespaceBinding;
import org.genxdm.names.NamespaceBinding;

public class NamespaceBindings implements Iterable<NamespaceBinding> {

  private final class BindingIterator implements Iterator<NamespaceBinding> {
    private final Iterator<XmlTreeNode> delegate;

    BindingIterator(Iterator<XmlTreeNode> delegate) {
      this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
      return this.delegate.hasNext();
    }

    @Override
    public NamespaceBinding next() {
      final XmlTreeNode next = delegate.next();
      // A node with local name "p" and string value "urn:x" yields a binding of prefix p to urn:x.
      return new DefaultNamespaceBinding(next.getLocalName(), next.getStringValue());
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }

  private final Iterable<XmlTreeNode> nodes;

  public NamespaceBindings(Iterable<XmlTreeNode> nodes) {
    // A null input is replaced by Q.o00000 so that iterator() has a non-null sequence to delegate
    // to.
    if (nodes == null)
      this.nodes = Q.o00000;
    else
      this.nodes = nodes;
  }

  @Override
  public Iterator<NamespaceBinding> iterator() {
    return new BindingIterator(this.nodes.iterator());
  }

}
