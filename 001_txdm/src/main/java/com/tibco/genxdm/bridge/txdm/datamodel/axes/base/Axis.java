package com.tibco.genxdm.bridge.txdm.datamodel.axes.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/**
 * first() starts the axis from a context node, and next() steps on from a node already on the
 * axis. Both return null at the end.
 */
public interface Axis
{
    XmlTreeNode first(XmlTreeNode context);
    XmlTreeNode next(XmlTreeNode context);
}
