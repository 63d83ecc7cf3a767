package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;

/**
 * Represents an XML node which can be modified directly.
 */
public interface MutableNode
    extends XmlTreeNode
{
    void setStringValue(String stringValue);    
    
    void setTypedValue(List<XmlAtom> typedValue);

    /**
     * DocumentNode throws UnsupportedOperationException for this, and also for the attribute and
     * namespace mutators below. Returns the removed child.
     */
    MutableNode removeChild(XmlTreeNode node);
    
    /**
     * Adds the given attribute node, replacing an attribute of the same name.
     */
    void addAttribute(XmlTreeNode attribute);
    
    MutableNode setAttribute(QName attributeName, String attributeValue);
    
    MutableNode setAttribute(QName attributeName, List<XmlAtom> value, QName valueType);
    
    MutableNode removeAttribute(QName attributeName);
    
    MutableNode addNamespace(String prefix, String uri);
    
    MutableNode removeNamespace(String prefix);
    
    MutableNode appendChild(XmlTreeNode node);
    
    MutableNode insertBefore(XmlTreeNode node, XmlTreeNode refNode);
    
    /**
     * DocumentNode returns a deep copy that keeps its base URI.
     */
    MutableNode copy();
    
    void setType(QName type);
}
