/*
 * Adds to the tree node view the operations that change a node: setting its string or typed value
 * and type, adding and inserting children, creating attributes, elements, namespaces and text, and
 * copying a node or subtree. Each creating or copying method hands back the new node as a
 * MutableNode.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;

/**
 * Interface defining a mutable node in the TXDM bridge
 */
public interface MutableNode extends XmlTreeNode
{
    public void setStringValue(String stringValue);

    public void setTypedValue(List<XmlAtom> list);

    public void appendChild(XmlTreeNode node);

    MutableNode createAttribute(QName name, String stringValue);

    MutableNode createTypedAttribute(QName name, List<XmlAtom> values, QName type);

    MutableNode createElement(QName name);

    MutableNode createNamespace(String prefix, String uri);

    MutableNode createText(String chars);

    MutableNode appendNode(XmlTreeNode node);

    MutableNode insertNode(XmlTreeNode node, XmlTreeNode refNode);

    MutableNode copyTree(XmlTreeNode node);

    /**
     * In the shown nodes, copy builds a new node from the same name, value and type and does not
     * copy the parent.
     */
    MutableNode copy();

    void setType(QName type);
}
