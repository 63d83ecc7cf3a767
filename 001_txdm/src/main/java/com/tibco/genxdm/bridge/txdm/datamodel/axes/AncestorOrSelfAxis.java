/*
 * Walks from a node up its ancestors: first returns the node itself, next the parent of its
 * argument.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class AncestorOrSelfAxis extends AbstractAxis {
  /**
   * Hostless and shared, as first and next read only their argument.
   */
  public static final Axis INSTANCE = new AncestorOrSelfAxis();

  private AncestorOrSelfAxis() {
    super(null); // singleton
  }

  public AncestorOrSelfAxis(XmlTreeNode host) {
    super(host);
  }

  @Override
  public XmlTreeNode first(XmlTreeNode m) {
    return m;
  }

  @Override
  public XmlTreeNode next(final XmlTreeNode n) {
    return n.getParentNode();
  }

}
