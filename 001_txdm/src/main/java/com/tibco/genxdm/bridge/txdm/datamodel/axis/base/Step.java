/*
 * Two moves define an axis: its first node, then each successor.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis.base;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public interface Step
{
    XmlTreeNode firstNode(XmlTreeNode currentNode);

    XmlTreeNode nextNode(XmlTreeNode currentNode);
}
