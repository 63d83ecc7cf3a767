/*
 * The unfiltered path binds a new walker to the node; the filtered one reuses
 * NamespaceWalker.INSTANCE, handing the node and test to AxisIterator instead.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

/**
 * Iterable over n through NamespaceWalker, wrapped with AxisIterator only when a real test is given.
 */
public class NamespaceIterable implements Iterable<XmlTreeNode> {

  private final XmlTreeNode node;

  private final XmlNodeTest test;

  public NamespaceIterable(XmlTreeNode n) {
    this.node = n;
    this.test = null;
  }

  public NamespaceIterable(XmlTreeNode host, XmlNodeTest test) {
    this.node = host;
    // Null and no-op tests become null, which iterator() reads as no filtering.
    if ((test) != null && !(test.isNoOp()))
      this.test = test;
    else
      this.test = null;
  }

  @Override
  public Iterator<XmlTreeNode> iterator() {
    Iterator<XmlTreeNode> iterator = null;
    if (test == null) {
      iterator = new NamespaceWalker(this.node);
    } else {
      // The host goes to AxisIterator, so the shared walker holds none.
      iterator = new AxisIterator(this.node, NamespaceWalker.INSTANCE, this.test);
    }
    return iterator;
  }

}
