// Stand-in for com.tibco.xml.datamodel: this project's replacement, written from its callers.
package com.tibco.xml.datamodel;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;
import com.tibco.xml.data.primitive.XmlTreeNodeNavigator;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlValidity;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmDataComponent;
import com.tibco.xml.schema.SmType;

import java.util.Enumeration;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * A node of any kind in a mutable tree. Attributes and namespace nodes hang off their element
 * (getFirstAttribute, getFirstNamespace) and are chained to each other by getNextSibling. The
 * axes yield XiNodes, filtered by the test where one is given. The node resolves prefixes through
 * the namespace nodes in scope.
 */
public interface XiNode extends XmlTreeNode, SerializationContext, NamespaceContext {
    XiNode getParentNode();

    XiNode getFirstChild();

    XiNode getLastChild();

    XiNode getNextSibling();

    XiNode getPreviousSibling();

    XiNode getRootNode();

    XiNode getFirstAttribute();

    XiNode getFirstNamespace();

    XiNode getAttribute(ExpandedName name);

    /** The namespace node declared on this element for the prefix. */
    XiNode getNamespace(String prefix);

    boolean hasChildNodes();

    boolean hasAttributes();

    boolean hasNamespaces();

    boolean hasNextSibling();

    boolean hasPreviousSibling();

    String getPrefix();

    String getStringValue();

    /** The concatenated string values of the children that pass the test. */
    String getStringValue(XmlNodeTest test);

    String getBaseURI();

    String getSystemId();

    String getPublicId();

    int getLineNumber();

    int getColumnNumber();

    int getIndex();

    void setIndex(int index);

    boolean getPreserveWhitespace();

    boolean isLexical();

    XiFactory getNodeFactory();

    XmlTreeNodeNavigator getNavigator();

    String getAttributeStringValue(ExpandedName name);

    XmlTypedValue getAttributeTypedValue(ExpandedName name);

    Enumeration getAttributeNames();

    SmType getType();

    SmDataComponent getDeclaration();

    XmlValidity getValidity();

    XmlTypedValue getTypedValue();

    XmlAtomicValue getAtomicValue();

    XmlAtomicValue getAtomicValue(int index);

    int getAtomicValueCount();

    Iterator getChildren();

    Iterator getChildren(XmlNodeTest test);

    Iterator getAttributes();

    Iterator getAttributes(XmlNodeTest test);

    Iterator getNamespaces();

    Iterator getNamespaces(XmlNodeTest test);

    Iterator getParentAxis();

    Iterator getParentAxis(XmlNodeTest test);

    Iterator getSelfAxis();

    Iterator getSelfAxis(XmlNodeTest test);

    Iterator getAncestorAxis();

    Iterator getAncestorAxis(XmlNodeTest test);

    Iterator getAncestorOrSelfAxis();

    Iterator getAncestorOrSelfAxis(XmlNodeTest test);

    Iterator getDescendantAxis();

    Iterator getDescendantAxis(XmlNodeTest test);

    Iterator getDescendantOrSelfAxis();

    Iterator getDescendantOrSelfAxis(XmlNodeTest test);

    Iterator getFollowingAxis();

    Iterator getFollowingAxis(XmlNodeTest test);

    Iterator getFollowingSiblingAxis();

    Iterator getFollowingSiblingAxis(XmlNodeTest test);

    Iterator getPrecedingAxis();

    Iterator getPrecedingAxis(XmlNodeTest test);

    Iterator getPrecedingSiblingAxis();

    Iterator getPrecedingSiblingAxis(XmlNodeTest test);

    /** Links the node as the last child (an attribute or namespace node is set instead). */
    XiNode appendChild(XiNode child);

    XiNode insertBefore(XiNode newNode, XiNode refNode);

    XiNode removeChild(XiNode child);

    XiNode removeChild(XiNode child, boolean doCompact);

    XiNode appendElement(ExpandedName name);

    XiNode appendElement(ExpandedName name, String value);

    XiNode appendElement(ExpandedName name, XmlTypedValue value);

    /** Adds text, joined to a text node that is already last. */
    void appendText(String value);

    void appendText(XmlTypedValue value);

    void setAttribute(XiNode attribute);

    XiNode setAttributeStringValue(ExpandedName name, String value);

    XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value);

    XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value, SmAttribute declaration);

    XiNode removeAttribute(ExpandedName name);

    void setNamespace(XiNode namespace);

    /** Declares the prefix; a null namespace undeclares it. */
    XiNode setNamespace(String prefix, String namespaceURI);

    XiNode removeNamespace(String prefix);

    void setStringValue(String value);

    void setTypedValue(XmlTypedValue value);

    void setAtomicValue(XmlAtomicValue value);

    void setAtomicValues(XmlAtomicValue[] values);

    void setType(SmType type);

    void setDeclaration(SmDataComponent declaration);

    void setValidity(XmlValidity validity);

    void setBaseURI(String baseURI);

    void setLineNumber(int lineNumber);

    void setColumnNumber(int columnNumber);

    /** A deep copy with no parent. */
    XiNode copy();

    /** Joins adjacent text nodes and drops empty ones, through the whole subtree. */
    void normalize();

    /** Numbers the subtree's nodes in document order, from this node's index on. */
    void number();

    void serialize(XmlContentHandler handler) throws SAXException;

    void serialize(XmlContentHandler handler, XmlNodeTest test) throws SAXException;

    void serialize(XmlSequenceHandler handler) throws SAXException;

    // the node seen as a sequence of one item
    int size();

    XmlItem getItem(int index) throws ArrayIndexOutOfBoundsException;

    XmlTreeNode getNode(int index) throws ArrayIndexOutOfBoundsException;

    boolean isEmpty();

    boolean isSingleton();

    boolean isNodeSet();

    boolean isAtomSet();
}
