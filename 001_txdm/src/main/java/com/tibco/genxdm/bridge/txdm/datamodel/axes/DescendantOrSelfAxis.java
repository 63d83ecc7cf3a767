package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.LinkedList;

/**
 * Depth-first, pre-order walk driven by an explicit stack held in pending.
 */
class DescendantOrSelfAxis extends com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis {

  private LinkedList<com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode> pending;

  public DescendantOrSelfAxis(final com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode host) {
    super(host);
  }

  @Override
  public com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode first(final com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode host) {
    // The stack is reset on every start, and the start node itself is returned first.
    this.pending = new LinkedList<com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode>();
    this.pending.addFirst(host);
    return next(null);
  }

  @Override
  public com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode next(com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode delegate) {
    if (pending.size() > 0) {
      final com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode result = pending.removeFirst();
      com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode lastChild = result.getLastChild();
      // Children are pushed last-to-first, so the first child pops next. A root with children a
      // and b leaves the stack as [a, b].
      while (lastChild != null) {
        pending.addFirst(lastChild);
        lastChild = lastChild.getPreviousSibling();
      }
      return result;
    } else {
      return null;
    }
  }

}
