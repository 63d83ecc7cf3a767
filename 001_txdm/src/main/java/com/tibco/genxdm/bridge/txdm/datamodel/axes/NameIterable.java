/*
 * Lazily maps each node from a node iterable to its QName, one per call to next(). The view is
 * read-only, and each call to iterator() starts a new pass over the underlying nodes.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

import javax.xml.namespace.QName;

public class NameIterable implements Iterable<QName> {

  private final class NameIterator implements Iterator<QName> {

    private final Iterator<XmlTreeNode> delegate;

    NameIterator(Iterator<XmlTreeNode> delegate) {
      this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
      return delegate.hasNext();
    }

    @Override
    public QName next() {
      final XmlTreeNode node = delegate.next();
      // The name is whatever the node reports, so nodes without names give whatever getName
      // returns for them.
      return node.getName();
    }

    @Override
    public void remove() {
      // Removal is refused so that the underlying sequence cannot be changed through this view.
      throw new UnsupportedOperationException();
    }
  }

  private final Iterable<XmlTreeNode> nodes;

  public NameIterable(Iterable<XmlTreeNode> nodes) {
    // A null input is replaced by Nodes.EMPTY_NODES, so iterator() never dereferences null.
    if (nodes == null)
      this.nodes = Nodes.EMPTY_NODES;
    else
      this.nodes = nodes;
  }

  @Override
  public Iterator<QName> iterator() {
    return new NameIterator(this.nodes.iterator());
  }

}
