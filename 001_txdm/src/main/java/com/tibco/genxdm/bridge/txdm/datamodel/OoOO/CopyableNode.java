package com.tibco.genxdm.bridge.txdm.datamodel.OoOO;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;

/**
 * A node of this tree that can be changed in place and copied. A kind that cannot hold
 * attributes, namespaces or children throws UnsupportedOperationException from those mutators.
 */
public interface CopyableNode
    extends XmlTreeNode
{
    void setStringValue(String value);

    void setTypedValue(List<XmlAtom> value);

    void setType(QName type);

    /**
     * Returns a deep copy without a parent.
     */
    CopyableNode copy();

    /**
     * Adds the given attribute node, replacing an attribute of the same name.
     */
    void addAttribute(XmlTreeNode attribute);

    CopyableNode setAttribute(QName name, String value);

    CopyableNode setAttribute(QName name, List<XmlAtom> value, QName type);

    /**
     * Returns the removed attribute, or null.
     */
    CopyableNode removeAttribute(QName name);

    CopyableNode addNamespace(String prefix, String uri);

    CopyableNode removeNamespace(String prefix);

    CopyableNode appendChild(XmlTreeNode child);

    /**
     * Inserts child before refChild, or appends it when refChild is null.
     */
    CopyableNode insertBefore(XmlTreeNode child, XmlTreeNode refChild);

    /**
     * Returns the removed child.
     */
    CopyableNode removeChild(XmlTreeNode child);
}
