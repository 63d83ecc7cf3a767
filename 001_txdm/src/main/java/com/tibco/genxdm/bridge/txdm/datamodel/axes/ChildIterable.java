/*
 * Gives iterators over a node's children: a fresh ChildWalker on the host, or, with a test, that
 * walker wrapped in an AxisIterator that also gets the host and the test.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

/**
 * Iterable over the host through ChildWalker, filtered only when a real test is given.
 */
public class ChildIterable implements Iterable<XmlTreeNode> {

  private final XmlTreeNode node;

  private final XmlNodeTest test;

  public ChildIterable(final XmlTreeNode host) {
    this.node = host;
    this.test = null;
  }

  public ChildIterable(final XmlTreeNode host, final XmlNodeTest test) {
    this.node = host;
    // Null and no-op tests both collapse to null, selecting the unwrapped walker.
    if ((test) != null && !(test.isNoOp()))
      this.test = test;
    else
      this.test = null;
  }

  @Override
  public Iterator<XmlTreeNode> iterator() {
    Iterator<XmlTreeNode> iterator = null;
    if (test == null) {
      iterator = new ChildWalker(this.node);
    } else {
      // Each call builds its own walker, so iterators never share one.
      iterator = new AxisIterator(this.node, new ChildWalker(this.node), this.test);
    }
    return iterator;
  }

}
