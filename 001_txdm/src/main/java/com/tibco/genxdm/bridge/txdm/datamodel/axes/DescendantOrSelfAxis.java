/*
 * Walks a node and its descendants depth first in document order, using a stack of nodes still to
 * visit.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.LinkedList;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class DescendantOrSelfAxis extends AbstractAxis {

  private LinkedList<XmlTreeNode> pending;

  public DescendantOrSelfAxis(final XmlTreeNode host) {
    super(host);
  }

  @Override
  public XmlTreeNode first(final XmlTreeNode host) {
    // Fresh stack per walk.
    this.pending = new LinkedList<XmlTreeNode>();
    this.pending.addFirst(host);
    return next(null);
  }

  @Override
  public XmlTreeNode next(XmlTreeNode delegate) {
    if (pending.size() > 0) {
      final XmlTreeNode result = pending.removeFirst();
      XmlTreeNode lastChild = result.getLastChild();
      while (lastChild != null) {
        // Pushing children last to first makes the first child pop next: for A with children B, C
        // the stack becomes B, C.
        pending.addFirst(lastChild);
        lastChild = lastChild.getPreviousSibling();
      }
      return result;
    } else {
      return null;
    }
  }

}
