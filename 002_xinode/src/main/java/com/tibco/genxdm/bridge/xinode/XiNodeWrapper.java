/*
 * Wraps an existing XiNode and forwards each call of the interface to it, passing arguments
 * through and returning results unchanged. The only state is the final delegate set by the
 * constructor, so reads and writes through the wrapper and through getWrappedNode act on one
 * shared node. Nodes and iterators returned by navigation or mutation calls come straight from the
 * delegate and are never re-wrapped, so walking away from the wrapper leaves it behind. Because
 * the class is neither final nor abstract, a subclass can override single methods and keep the
 * forwarding for the rest.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;
import com.tibco.xml.data.primitive.XmlTreeNodeNavigator;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlValidity;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmDataComponent;
import com.tibco.xml.schema.SmType;

import java.util.Enumeration;
import java.util.Iterator;

import org.xml.sax.SAXException;

/**
 * Delegates every call to the wrapped node.
 */
public class XiNodeWrapper
    implements XiNode
{
    /**
     * Final, so a wrapper stays bound to one node for its whole life; nothing checks it for null,
     * so a null delegate makes every forwarding call throw NullPointerException.
     */
    final XiNode m_node;

    public XiNodeWrapper(XiNode node)
    {
        m_node = node;
    }

    /**
     * Since equals and hashCode are inherited from Object, wrapper.equals(delegate) is false, so
     * code that matches nodes found by navigation against this wrapper needs to compare them with
     * this value instead.
     */
    public XiNode getWrappedNode()
    {
        return m_node;
    }

    @Override
    public XiNode getParentNode()
    {
        // The parent comes back exactly as the delegate reports it; like every node-returning
        // method here, the result is not wrapped in a new XiNodeWrapper.
        return m_node.getParentNode();
    }

    @Override
    public Iterator getParentAxis()
    {
        // The iterator is the delegate's own, so it yields delegate nodes and whatever behavior it
        // has on later tree changes is the delegate's.
        return m_node.getParentAxis();
    }

    @Override
    public Iterator getParentAxis(XmlNodeTest test)
    {
        return m_node.getParentAxis(test);
    }

    @Override
    public XiNode appendChild(XiNode child)
    {
        // The child is handed over as given; if it is itself a wrapper, the delegate receives the
        // wrapper object, not its inner node.
        return m_node.appendChild(child);
    }

    @Override
    public XiNode appendElement(ExpandedName name)
    {
        return m_node.appendElement(name);
    }

    @Override
    public XiNode appendElement(ExpandedName name, String value)
    {
        // Name and text reach the delegate untouched; the wrapper adds no check for null names or
        // values.
        return m_node.appendElement(name, value);
    }

    @Override
    public XiNode appendElement(ExpandedName name, XmlTypedValue value)
    {
        return m_node.appendElement(name, value);
    }

    @Override
    public void appendText(String value)
    {
        m_node.appendText(value);
    }

    @Override
    public void appendText(XmlTypedValue value)
    {
        m_node.appendText(value);
    }

    @Override
    public XiNode copy()
    {
        // The result is whatever the delegate's copy returns; this class does not wrap it, so a
        // wrapped copy needs a new XiNodeWrapper.
        return m_node.copy();
    }

    @Override
    public XmlAtomicValue getAtomicValue()
    {
        return m_node.getAtomicValue();
    }

    @Override
    public XmlAtomicValue getAtomicValue(int index)
    {
        // No range check happens here, so an out-of-range index is handled, or rejected, by the
        // delegate alone.
        return m_node.getAtomicValue(index);
    }

    @Override
    public int getAtomicValueCount()
    {
        return m_node.getAtomicValueCount();
    }

    @Override
    public XiNode getAttribute(ExpandedName name)
    {
        return m_node.getAttribute(name);
    }

    @Override
    public XiNode getFirstAttribute()
    {
        return m_node.getFirstAttribute();
    }

    @Override
    public XiNode getFirstChild()
    {
        return m_node.getFirstChild();
    }

    @Override
    public XiNode getFirstNamespace()
    {
        return m_node.getFirstNamespace();
    }

    @Override
    public XiNode getLastChild()
    {
        return m_node.getLastChild();
    }

    @Override
    public XiNode getNamespace(String prefix)
    {
        return m_node.getNamespace(prefix);
    }

    @Override
    public XiNode getNextSibling()
    {
        return m_node.getNextSibling();
    }

    @Override
    public XiFactory getNodeFactory()
    {
        // The factory belongs to the delegate, and nodes it makes are not wrapped by this class.
        return m_node.getNodeFactory();
    }

    @Override
    public XiNode getPreviousSibling()
    {
        return m_node.getPreviousSibling();
    }

    @Override
    public XiNode getRootNode()
    {
        return m_node.getRootNode();
    }

    @Override
    public XmlValidity getValidity()
    {
        return m_node.getValidity();
    }

    @Override
    public boolean hasAttributes()
    {
        return m_node.hasAttributes();
    }

    @Override
    public boolean hasChildNodes()
    {
        return m_node.hasChildNodes();
    }

    @Override
    public boolean hasNamespaces()
    {
        return m_node.hasNamespaces();
    }

    @Override
    public boolean hasNextSibling()
    {
        return m_node.hasNextSibling();
    }

    @Override
    public boolean hasPreviousSibling()
    {
        return m_node.hasPreviousSibling();
    }

    @Override
    public XiNode insertBefore(XiNode newNode, XiNode refNode)
    {
        // Both nodes go to the delegate unchanged, so refNode is located among the children by the
        // delegate's own comparison, not by this wrapper.
        return m_node.insertBefore(newNode, refNode);
    }

    @Override
    public void normalize()
    {
        m_node.normalize();
    }

    @Override
    public void number()
    {
        m_node.number();
    }

    @Override
    public XiNode removeAttribute(ExpandedName name)
    {
        return m_node.removeAttribute(name);
    }

    @Override
    public XiNode removeChild(XiNode child)
    {
        return m_node.removeChild(child);
    }

    @Override
    public XiNode removeChild(XiNode child, boolean doCompact)
    {
        // The doCompact flag is passed through unchanged; this class gives it no meaning of its
        // own.
        return m_node.removeChild(child, doCompact);
    }

    @Override
    public XiNode removeNamespace(String prefix)
    {
        return m_node.removeNamespace(prefix);
    }

    @Override
    public void setAtomicValue(XmlAtomicValue atomicValue)
    {
        // No copy of the value stays in the wrapper: it lands only in the delegate, so a later
        // read through either object sees it.
        m_node.setAtomicValue(atomicValue);
    }

    @Override
    public void setAtomicValues(XmlAtomicValue[] atomicValues)
    {
        m_node.setAtomicValues(atomicValues);
    }

    @Override
    public void setAttribute(XiNode attribute)
    {
        m_node.setAttribute(attribute);
    }

    @Override
    public XiNode setAttributeStringValue(ExpandedName name, String value)
    {
        return m_node.setAttributeStringValue(name, value);
    }

    @Override
    public XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value)
    {
        return m_node.setAttributeTypedValue(name, value);
    }

    @Override
    public XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value, SmAttribute type)
    {
        return m_node.setAttributeTypedValue(name, value, type);
    }

    @Override
    public void setBaseURI(String baseURI)
    {
        m_node.setBaseURI(baseURI);
    }

    @Override
    public void setColumnNumber(int columnNumber)
    {
        // Location setters write to the delegate, and the matching getters near the end of the
        // class read the same values back from it.
        m_node.setColumnNumber(columnNumber);
    }

    @Override
    public void setDeclaration(SmDataComponent declaration)
    {
        m_node.setDeclaration(declaration);
    }

    @Override
    public void setLineNumber(int lineNumber)
    {
        m_node.setLineNumber(lineNumber);
    }

    @Override
    public void setNamespace(XiNode namespace)
    {
        m_node.setNamespace(namespace);
    }

    @Override
    public XiNode setNamespace(String namespacePrefix, String namespaceURI)
    {
        return m_node.setNamespace(namespacePrefix, namespaceURI);
    }

    @Override
    public void setStringValue(String value)
    {
        m_node.setStringValue(value);
    }

    @Override
    public void setType(SmType type)
    {
        m_node.setType(type);
    }

    @Override
    public void setTypedValue(XmlTypedValue value)
    {
        m_node.setTypedValue(value);
    }

    @Override
    public void setValidity(XmlValidity validity)
    {
        m_node.setValidity(validity);
    }

    @Override
    public Iterator getAncestorAxis()
    {
        return m_node.getAncestorAxis();
    }

    @Override
    public Iterator getAncestorAxis(XmlNodeTest test)
    {
        return m_node.getAncestorAxis(test);
    }

    @Override
    public Iterator getAncestorOrSelfAxis()
    {
        return m_node.getAncestorOrSelfAxis();
    }

    @Override
    public Iterator getAncestorOrSelfAxis(XmlNodeTest test)
    {
        return m_node.getAncestorOrSelfAxis(test);
    }

    @Override
    public Iterator getAttributes()
    {
        return m_node.getAttributes();
    }

    @Override
    public Iterator getAttributes(XmlNodeTest test)
    {
        return m_node.getAttributes(test);
    }

    @Override
    public Iterator getChildren()
    {
        return m_node.getChildren();
    }

    @Override
    public Iterator getChildren(XmlNodeTest test)
    {
        return m_node.getChildren(test);
    }

    @Override
    public Iterator getDescendantAxis()
    {
        return m_node.getDescendantAxis();
    }

    @Override
    public Iterator getDescendantAxis(XmlNodeTest test)
    {
        return m_node.getDescendantAxis(test);
    }

    @Override
    public Iterator getDescendantOrSelfAxis()
    {
        return m_node.getDescendantOrSelfAxis();
    }

    @Override
    public Iterator getDescendantOrSelfAxis(XmlNodeTest test)
    {
        return m_node.getDescendantOrSelfAxis(test);
    }

    @Override
    public Iterator getFollowingAxis()
    {
        return m_node.getFollowingAxis();
    }

    @Override
    public Iterator getFollowingAxis(XmlNodeTest test)
    {
        return m_node.getFollowingAxis(test);
    }

    @Override
    public Iterator getFollowingSiblingAxis()
    {
        return m_node.getFollowingSiblingAxis();
    }

    @Override
    public Iterator getFollowingSiblingAxis(XmlNodeTest test)
    {
        return m_node.getFollowingSiblingAxis(test);
    }

    @Override
    public Iterator getNamespaces()
    {
        return m_node.getNamespaces();
    }

    @Override
    public Iterator getNamespaces(XmlNodeTest test)
    {
        return m_node.getNamespaces(test);
    }

    @Override
    public XmlTreeNodeNavigator getNavigator()
    {
        return m_node.getNavigator();
    }

    @Override
    public Iterator getPrecedingAxis()
    {
        return m_node.getPrecedingAxis();
    }

    @Override
    public Iterator getPrecedingAxis(XmlNodeTest test)
    {
        return m_node.getPrecedingAxis(test);
    }

    @Override
    public Iterator getPrecedingSiblingAxis()
    {
        return m_node.getPrecedingSiblingAxis();
    }

    @Override
    public Iterator getPrecedingSiblingAxis(XmlNodeTest test)
    {
        return m_node.getPrecedingSiblingAxis(test);
    }

    @Override
    public Iterator getSelfAxis()
    {
        return m_node.getSelfAxis();
    }

    @Override
    public Iterator getSelfAxis(XmlNodeTest test)
    {
        return m_node.getSelfAxis(test);
    }

    @Override
    public void serialize(XmlContentHandler handler)
        throws SAXException
    {
        // A SAXException raised by the handler or the delegate passes through untouched.
        m_node.serialize(handler);
    }

    @Override
    public void serialize(XmlContentHandler handler, XmlNodeTest test)
        throws SAXException
    {
        m_node.serialize(handler, test);
    }

    @Override
    public Enumeration getAttributeNames()
    {
        return m_node.getAttributeNames();
    }

    @Override
    public String getAttributeStringValue(ExpandedName name)
    {
        return m_node.getAttributeStringValue(name);
    }

    @Override
    public XmlTypedValue getAttributeTypedValue(ExpandedName name)
    {
        return m_node.getAttributeTypedValue(name);
    }

    @Override
    public SmDataComponent getDeclaration()
    {
        return m_node.getDeclaration();
    }

    @Override
    public int getIndex()
    {
        return m_node.getIndex();
    }

    @Override
    public ExpandedName getName()
    {
        return m_node.getName();
    }

    @Override
    public XmlNodeKind getNodeKind()
    {
        return m_node.getNodeKind();
    }

    @Override
    public String getPrefix()
    {
        return m_node.getPrefix();
    }

    @Override
    public String getStringValue()
    {
        return m_node.getStringValue();
    }

    @Override
    public String getStringValue(XmlNodeTest test)
    {
        return m_node.getStringValue(test);
    }

    @Override
    public SmType getType()
    {
        return m_node.getType();
    }

    @Override
    public XmlTypedValue getTypedValue()
    {
        return m_node.getTypedValue();
    }

    @Override
    public boolean isLexical()
    {
        return m_node.isLexical();
    }

    @Override
    public void setIndex(int index)
    {
        // setIndex and getIndex share the delegate's stored index, so a value set through the
        // wrapper is what the delegate then reports.
        m_node.setIndex(index);
    }

    @Override
    public XmlItemKind getItemKind()
    {
        return m_node.getItemKind();
    }

    @Override
    public XmlItem getItem(int i)
        throws ArrayIndexOutOfBoundsException
    {
        // The wrapper does not check i; any ArrayIndexOutOfBoundsException comes from the
        // delegate.
        return m_node.getItem(i);
    }

    @Override
    public boolean isAtomSet()
    {
        return m_node.isAtomSet();
    }

    @Override
    public boolean isEmpty()
    {
        return m_node.isEmpty();
    }

    @Override
    public boolean isNodeSet()
    {
        return m_node.isNodeSet();
    }

    @Override
    public boolean isSingleton()
    {
        return m_node.isSingleton();
    }

    @Override
    public int size()
    {
        return m_node.size();
    }

    @Override
    public void serialize(XmlSequenceHandler handler)
            throws SAXException
    {
        // This one-argument overload is chosen at compile time by the handler's declared type,
        // XmlSequenceHandler rather than XmlContentHandler, and forwards to the delegate's
        // matching overload.
        m_node.serialize(handler);
    }

    @Override
    public String getBaseURI()
    {
        return m_node.getBaseURI();
    }

    @Override
    public boolean getPreserveWhitespace()
    {
        return m_node.getPreserveWhitespace();
    }

    @Override
    public Iterator getLocalPrefixes() {
        return m_node.getLocalPrefixes();
    }

    @Override
    public Iterator getPrefixes() {
        return m_node.getPrefixes();
    }

    @Override
    public NamespaceContext snapshot() {
        // The snapshot is taken by the delegate; the wrapper keeps no namespace state of its own.
        return m_node.snapshot();
    }

    @Override
    public String getPrefixForNamespaceURI(String uri) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
        // A NamespaceNotFoundException from the delegate reaches the caller unchanged; no fallback
        // lookup is tried here.
        return m_node.getPrefixForNamespaceURI(uri);
    }

    @Override
    public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
        return m_node.getNamespaceURIForPrefix(prefix);
    }

    @Override
    public String getURI(String prefix) {
        // Unlike the two lookups above, this one declares no checked exception, so what it returns
        // for an unknown prefix is decided only by the delegate.
        return m_node.getURI(prefix);
    }

    @Override
    public String getDefaultNamespaceForElementAndTypeNames() {
        return m_node.getDefaultNamespaceForElementAndTypeNames();
    }

    @Override
    public String getDefaultNamespaceForFunctionNames() {
        return m_node.getDefaultNamespaceForFunctionNames();
    }

    @Override
    public int getColumnNumber() {
        return m_node.getColumnNumber();
    }

    @Override
    public int getLineNumber() {
        return m_node.getLineNumber();
    }

    @Override
    public String getPublicId() {
        return m_node.getPublicId();
    }

    @Override
    public String getSystemId() {
        return m_node.getSystemId();
    }


    @Override
    public XmlTreeNode getNode(int index)
            throws ArrayIndexOutOfBoundsException
    {
        // As with getItem, the index is not checked here; any ArrayIndexOutOfBoundsException comes
        // from the delegate.
        return m_node.getNode(index);
    }
}
