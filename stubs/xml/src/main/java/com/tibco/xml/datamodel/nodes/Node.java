// Stand-in for com.tibco.xml.datamodel.nodes: this project's replacement, written from its callers.
package com.tibco.xml.datamodel.nodes;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.channel.sequence.XmlSequenceHandler;
import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlItem;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;
import com.tibco.xml.data.primitive.XmlTreeNodeNavigator;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlValidity;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmDataComponent;
import com.tibco.xml.schema.SmType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.UnaryOperator;

import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.AttributesImpl;

/** The one node class, for every kind. */
final class Node implements Document, Namespace {
    static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

    private final Factory m_factory;
    private final XmlNodeKind m_kind;
    /** Elements and attributes: their name; PIs: ("", target); namespace nodes: ("", prefix). */
    private final ExpandedName m_name;
    /** The string value of attributes, text, comments, PIs and namespace nodes (null: undeclared). */
    private String m_text;
    /** The prefix the node was written with, kept for when no declaration resolves it. */
    String m_prefix;
    private XmlTypedValue m_typed;
    private SmType m_type;
    private SmDataComponent m_declaration;
    private XmlValidity m_validity;
    private Node m_parent;
    private Node m_prev;
    private Node m_next;
    private Node m_first;
    private Node m_last;
    private Node m_firstAttribute;
    private Node m_firstNamespace;
    private String m_baseURI;
    String m_systemId;
    String m_publicId;
    private int m_line = -1;
    private int m_column = -1;
    private int m_index = -1;

    Node(Factory factory, XmlNodeKind kind, ExpandedName name, String text) {
        m_factory = factory;
        m_kind = kind;
        m_name = name;
        m_text = text;
    }

    private static Node own(XiNode node) {
        return node instanceof Node ? (Node) node : (Node) node.copy();
    }

    private boolean isLeaf() {
        return m_kind != XmlNodeKind.ELEMENT && m_kind != XmlNodeKind.DOCUMENT;
    }

    private boolean isOwned() {
        return m_kind == XmlNodeKind.ATTRIBUTE || m_kind == XmlNodeKind.NAMESPACE;
    }

    // ---- identity and values

    public XmlNodeKind getNodeKind() {
        return m_kind;
    }

    public ExpandedName getName() {
        return m_name;
    }

    public XmlItemKind getItemKind() {
        return XmlItemKind.NODE;
    }

    public String getPrefix() {
        if (m_kind == XmlNodeKind.NAMESPACE) {
            return m_name.getLocalName();
        }
        if (m_kind != XmlNodeKind.ELEMENT && m_kind != XmlNodeKind.ATTRIBUTE) {
            return null;
        }
        final String ns = m_name.getNamespaceURI();
        if (ns.isEmpty()) {
            return "";
        }
        try {
            return getPrefixForNamespaceURI(ns);
        } catch (NamespaceNotFoundException e) {
            return m_prefix == null ? "" : m_prefix;
        }
    }

    public String getStringValue() {
        if (isLeaf()) {
            return m_text != null || m_typed == null ? m_text : text(m_typed);
        }
        final StringBuilder sb = new StringBuilder();
        for (Node n = m_first; n != null; n = next(n, this)) {
            if (n.m_kind == XmlNodeKind.TEXT) {
                sb.append(n.getStringValue());
            }
        }
        return sb.toString();
    }

    public String getStringValue(XmlNodeTest test) {
        final StringBuilder sb = new StringBuilder();
        for (Node n = m_first; n != null; n = n.m_next) {
            if (test == null || test.matches(n)) {
                sb.append(n.getStringValue());
            }
        }
        return sb.toString();
    }

    /** The typed value written as text, with this node resolving QName prefixes. */
    private String text(XmlTypedValue value) {
        return value.getSerializedForm(this);
    }

    public XmlTypedValue getTypedValue() {
        if (m_typed != null) {
            return m_typed;
        }
        if (m_kind == XmlNodeKind.ELEMENT && m_first != null && m_first == m_last && m_first.m_kind == XmlNodeKind.TEXT
            && m_first.m_typed != null) {
            return m_first.m_typed;
        }
        final String s = getStringValue();
        if (m_kind == XmlNodeKind.COMMENT || m_kind == XmlNodeKind.PROCESSING_INSTRUCTION || m_kind == XmlNodeKind.NAMESPACE) {
            return new XsString(s == null ? "" : s);
        }
        return new XmlUntypedAtomicValue(s);
    }

    public XmlAtomicValue getAtomicValue() {
        final XmlTypedValue value = getTypedValue();
        return value.size() == 0 ? null : value.getAtom(0);
    }

    public XmlAtomicValue getAtomicValue(int index) {
        return getTypedValue().getAtom(index);
    }

    public int getAtomicValueCount() {
        return getTypedValue().size();
    }

    public void setStringValue(String value) {
        m_typed = null;
        if (isLeaf()) {
            m_text = value;
        } else {
            removeChildren();
            if (value != null && !value.isEmpty()) {
                appendText(value);
            }
        }
    }

    public void setTypedValue(XmlTypedValue value) {
        if (isLeaf()) {
            m_typed = value;
            m_text = value == null ? null : text(value);
        } else {
            removeChildren();
            m_typed = value;
            if (value != null && value.size() > 0) {
                appendText(value);
            }
        }
    }

    public void setAtomicValue(XmlAtomicValue value) {
        setTypedValue(value);
    }

    public void setAtomicValues(XmlAtomicValue[] values) {
        final AtomSequence sequence = new AtomSequence();
        for (XmlAtomicValue value : values) {
            sequence.append(value);
        }
        setTypedValue(sequence);
    }

    /** The type set on the node, else that of its declaration. */
    public SmType getType() {
        return m_type != null || m_declaration == null ? m_type : m_declaration.getType();
    }

    public void setType(SmType type) {
        m_type = type;
    }

    public SmDataComponent getDeclaration() {
        return m_declaration;
    }

    public void setDeclaration(SmDataComponent declaration) {
        m_declaration = declaration;
    }

    public XmlValidity getValidity() {
        return m_validity;
    }

    public void setValidity(XmlValidity validity) {
        m_validity = validity;
    }

    // ---- locations

    public String getBaseURI() {
        if (m_baseURI != null) {
            return m_baseURI;
        }
        if (m_kind == XmlNodeKind.DOCUMENT) {
            return m_systemId;
        }
        final String parentBase = m_parent == null ? null : m_parent.getBaseURI();
        final Node xmlBase = m_kind == XmlNodeKind.ELEMENT ? find(false, new ExpandedName(XML_NS, "base")) : null;
        if (xmlBase == null) {
            return parentBase;
        }
        try {
            return parentBase == null ? xmlBase.getStringValue() : new URI(parentBase).resolve(xmlBase.getStringValue()).toString();
        } catch (URISyntaxException | IllegalArgumentException e) {
            return xmlBase.getStringValue();
        }
    }

    public void setBaseURI(String baseURI) {
        m_baseURI = baseURI;
    }

    public String getSystemId() {
        final Node root = (Node) getRootNode();
        return m_systemId != null ? m_systemId : root.m_systemId;
    }

    public String getPublicId() {
        final Node root = (Node) getRootNode();
        return m_publicId != null ? m_publicId : root.m_publicId;
    }

    public int getLineNumber() {
        return m_line;
    }

    public void setLineNumber(int lineNumber) {
        m_line = lineNumber;
    }

    public int getColumnNumber() {
        return m_column;
    }

    public void setColumnNumber(int columnNumber) {
        m_column = columnNumber;
    }

    public int getIndex() {
        return m_index;
    }

    public void setIndex(int index) {
        m_index = index;
    }

    /** Whether the nearest xml:space in scope says "preserve". */
    public boolean getPreserveWhitespace() {
        for (Node n = this; n != null; n = n.m_parent) {
            final Node space = n.m_kind == XmlNodeKind.ELEMENT ? n.find(false, new ExpandedName(XML_NS, "space")) : null;
            if (space != null) {
                return "preserve".equals(space.getStringValue().trim());
            }
        }
        return false;
    }

    public boolean isLexical() {
        return false;
    }

    public XiFactory getNodeFactory() {
        return m_factory;
    }

    public XmlTreeNodeNavigator getNavigator() {
        return null;
    }

    // ---- links

    public XiNode getParentNode() {
        return m_parent;
    }

    public XiNode getFirstChild() {
        return m_first;
    }

    public XiNode getLastChild() {
        return m_last;
    }

    public XiNode getNextSibling() {
        return m_next;
    }

    public XiNode getPreviousSibling() {
        return m_prev;
    }

    public XiNode getRootNode() {
        Node n = this;
        while (n.m_parent != null) {
            n = n.m_parent;
        }
        return n;
    }

    public XiNode getFirstAttribute() {
        return m_firstAttribute;
    }

    public XiNode getFirstNamespace() {
        return m_firstNamespace;
    }

    public boolean hasChildNodes() {
        return m_first != null;
    }

    public boolean hasAttributes() {
        return m_firstAttribute != null;
    }

    public boolean hasNamespaces() {
        return m_firstNamespace != null;
    }

    public boolean hasNextSibling() {
        return m_next != null;
    }

    public boolean hasPreviousSibling() {
        return m_prev != null;
    }

    // ---- attributes and namespace nodes: two lists keyed by name

    private Node head(boolean namespaces) {
        return namespaces ? m_firstNamespace : m_firstAttribute;
    }

    private Node find(boolean namespaces, ExpandedName name) {
        for (Node n = head(namespaces); n != null; n = n.m_next) {
            if (n.m_name.equals(name)) {
                return n;
            }
        }
        return null;
    }

    private Node take(boolean namespaces, ExpandedName name) {
        final Node n = find(namespaces, name);
        if (n != null) {
            if (n.m_prev != null) {
                n.m_prev.m_next = n.m_next;
            } else if (namespaces) {
                m_firstNamespace = n.m_next;
            } else {
                m_firstAttribute = n.m_next;
            }
            if (n.m_next != null) {
                n.m_next.m_prev = n.m_prev;
            }
            n.m_parent = n.m_prev = n.m_next = null;
        }
        return n;
    }

    private void put(boolean namespaces, Node n) {
        if (n.m_parent != null) {
            n.m_parent.take(namespaces, n.m_name);
        }
        take(namespaces, n.m_name);
        n.m_parent = this;
        Node last = head(namespaces);
        if (last == null) {
            if (namespaces) {
                m_firstNamespace = n;
            } else {
                m_firstAttribute = n;
            }
        } else {
            while (last.m_next != null) {
                last = last.m_next;
            }
            last.m_next = n;
            n.m_prev = last;
        }
    }

    public XiNode getAttribute(ExpandedName name) {
        return find(false, name);
    }

    public String getAttributeStringValue(ExpandedName name) {
        final Node att = find(false, name);
        return att == null ? null : att.getStringValue();
    }

    public XmlTypedValue getAttributeTypedValue(ExpandedName name) {
        final Node att = find(false, name);
        return att == null ? null : att.getTypedValue();
    }

    public Enumeration getAttributeNames() {
        final List<ExpandedName> names = new ArrayList<ExpandedName>();
        for (Node n = m_firstAttribute; n != null; n = n.m_next) {
            names.add(n.m_name);
        }
        return Collections.enumeration(names);
    }

    public void setAttribute(XiNode attribute) {
        put(false, own(attribute));
    }

    public XiNode setAttributeStringValue(ExpandedName name, String value) {
        Node att = find(false, name);
        if (att == null) {
            att = new Node(m_factory, XmlNodeKind.ATTRIBUTE, name, value);
            put(false, att);
        } else {
            att.setStringValue(value);
        }
        return att;
    }

    public XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value) {
        return setAttributeTypedValue(name, value, null);
    }

    public XiNode setAttributeTypedValue(ExpandedName name, XmlTypedValue value, SmAttribute declaration) {
        return ((Node) setAttributeStringValue(name, null)).typed(value, declaration);
    }

    /** Gives an attribute its typed value and, where one is given, its declaration and the declared type. */
    Node typed(XmlTypedValue value, SmAttribute declaration) {
        setTypedValue(value);
        if (declaration != null) {
            m_declaration = declaration;
            m_type = declaration.getType();
        }
        return this;
    }

    public XiNode removeAttribute(ExpandedName name) {
        return take(false, name);
    }

    public XiNode getNamespace(String prefix) {
        return find(true, new ExpandedName("", prefix == null ? "" : prefix));
    }

    public void setNamespace(XiNode namespace) {
        put(true, namespace instanceof Node ? (Node) namespace
            : new Node(m_factory, XmlNodeKind.NAMESPACE, new ExpandedName("", namespace.getPrefix()), namespace.getStringValue()));
    }

    public XiNode setNamespace(String prefix, String namespaceURI) {
        final Node ns = new Node(m_factory, XmlNodeKind.NAMESPACE, new ExpandedName("", prefix == null ? "" : prefix), namespaceURI);
        put(true, ns);
        return ns;
    }

    public XiNode removeNamespace(String prefix) {
        return take(true, new ExpandedName("", prefix == null ? "" : prefix));
    }

    // ---- children

    public XiNode appendChild(XiNode child) {
        return insertBefore(child, null);
    }

    public XiNode insertBefore(XiNode newNode, XiNode refNode) {
        final Node child = own(newNode);
        if (child.m_kind == XmlNodeKind.ATTRIBUTE || child.m_kind == XmlNodeKind.NAMESPACE) {
            put(child.m_kind == XmlNodeKind.NAMESPACE, child);
            return child;
        }
        final Node before = (Node) refNode;
        if (before != null && before.m_parent != this) {
            throw new IllegalArgumentException("the reference node is not a child of this node");
        }
        if (child.m_parent != null) {
            child.m_parent.removeChild(child);
        }
        child.m_parent = this;
        child.m_next = before;
        child.m_prev = before == null ? m_last : before.m_prev;
        if (child.m_prev != null) {
            child.m_prev.m_next = child;
        } else {
            m_first = child;
        }
        if (before != null) {
            before.m_prev = child;
        } else {
            m_last = child;
        }
        return child;
    }

    public XiNode removeChild(XiNode child) {
        final Node n = (Node) child;
        if (n.m_parent != this) {
            return null;
        }
        if (n.isOwned()) {
            return take(n.m_kind == XmlNodeKind.NAMESPACE, n.m_name);
        }
        if (n.m_prev != null) {
            n.m_prev.m_next = n.m_next;
        } else {
            m_first = n.m_next;
        }
        if (n.m_next != null) {
            n.m_next.m_prev = n.m_prev;
        } else {
            m_last = n.m_prev;
        }
        n.m_parent = n.m_prev = n.m_next = null;
        return n;
    }

    public XiNode removeChild(XiNode child, boolean doCompact) {
        final XiNode removed = removeChild(child);
        if (doCompact) {
            normalize();
        }
        return removed;
    }

    private void removeChildren() {
        while (m_first != null) {
            removeChild(m_first);
        }
    }

    public XiNode appendElement(ExpandedName name) {
        return appendChild(m_factory.createElement(name));
    }

    public XiNode appendElement(ExpandedName name, String value) {
        final XiNode element = appendElement(name);
        element.setStringValue(value);
        return element;
    }

    public XiNode appendElement(ExpandedName name, XmlTypedValue value) {
        final XiNode element = appendElement(name);
        element.setTypedValue(value);
        return element;
    }

    public void appendText(String value) {
        if (m_last != null && m_last.m_kind == XmlNodeKind.TEXT && m_last.m_typed == null) {
            m_last.m_text = m_last.m_text + value;
        } else {
            appendChild(m_factory.createTextNode(value));
        }
    }

    public void appendText(XmlTypedValue value) {
        appendChild(m_factory.createTextNode(value));
    }

    public XiNode copy() {
        final Node c = new Node(m_factory, m_kind, m_name, m_text);
        c.m_prefix = m_kind == XmlNodeKind.ELEMENT || m_kind == XmlNodeKind.ATTRIBUTE ? getPrefix() : m_prefix;
        c.m_typed = m_typed;
        c.m_type = m_type;
        c.m_declaration = m_declaration;
        c.m_validity = m_validity;
        c.m_baseURI = m_baseURI;
        c.m_systemId = m_systemId;
        c.m_publicId = m_publicId;
        c.m_line = m_line;
        c.m_column = m_column;
        for (Node n = m_firstNamespace; n != null; n = n.m_next) {
            c.put(true, (Node) n.copy());
        }
        for (Node n = m_firstAttribute; n != null; n = n.m_next) {
            c.put(false, (Node) n.copy());
        }
        for (Node n = m_first; n != null; n = n.m_next) {
            c.appendChild(n.copy());
        }
        return c;
    }

    public void normalize() {
        Node n = m_first;
        while (n != null) {
            final Node next = n.m_next;
            if (n.m_kind == XmlNodeKind.TEXT && n.m_typed == null) {
                if (n.m_text == null || n.m_text.isEmpty()) {
                    removeChild(n);
                } else if (next != null && next.m_kind == XmlNodeKind.TEXT && next.m_typed == null) {
                    next.m_text = n.m_text + (next.m_text == null ? "" : next.m_text);
                    removeChild(n);
                }
            } else if (n.m_kind == XmlNodeKind.ELEMENT) {
                n.normalize();
            }
            n = next;
        }
    }

    public void number() {
        int index = Math.max(m_index, 0);
        for (Node n = this; n != null; n = next(n, this)) {
            n.m_index = index++;
            for (Node o = n.m_firstNamespace; o != null; o = o.m_next) {
                o.m_index = index++;
            }
            for (Node o = n.m_firstAttribute; o != null; o = o.m_next) {
                o.m_index = index++;
            }
        }
    }

    // ---- axes

    /** The next node in document order within root's subtree (children only), or null. */
    private static Node next(Node n, Node root) {
        if (n.m_first != null) {
            return n.m_first;
        }
        return skip(n, root);
    }

    /** The next node in document order after n's subtree, not leaving root's subtree. */
    private static Node skip(Node n, Node root) {
        while (n != null && n != root) {
            if (n.m_next != null) {
                return n.m_next;
            }
            n = n.m_parent;
        }
        return null;
    }

    private static final class Axis implements Iterator<XiNode> {
        private final UnaryOperator<Node> m_step;
        private final XmlNodeTest m_test;
        private Node m_pending;

        Axis(Node first, UnaryOperator<Node> step, XmlNodeTest test) {
            m_step = step;
            m_test = test == null || test.isNoOp() ? null : test;
            m_pending = pass(first);
        }

        private Node pass(Node n) {
            while (n != null && m_test != null && !m_test.matches(n)) {
                n = m_step.apply(n);
            }
            return n;
        }

        public boolean hasNext() {
            return m_pending != null;
        }

        public XiNode next() {
            final Node n = m_pending;
            if (n == null) {
                throw new NoSuchElementException();
            }
            m_pending = pass(m_step.apply(n));
            return n;
        }
    }

    private static final UnaryOperator<Node> NONE = n -> null;
    private static final UnaryOperator<Node> NEXT = n -> n.m_next;
    private static final UnaryOperator<Node> PREVIOUS = n -> n.m_prev;
    private static final UnaryOperator<Node> UP = n -> n.m_parent;

    public Iterator getChildren() {
        return getChildren(null);
    }

    public Iterator getChildren(XmlNodeTest test) {
        return new Axis(m_first, NEXT, test);
    }

    public Iterator getAttributes() {
        return getAttributes(null);
    }

    public Iterator getAttributes(XmlNodeTest test) {
        return new Axis(m_firstAttribute, NEXT, test);
    }

    public Iterator getNamespaces() {
        return getNamespaces(null);
    }

    public Iterator getNamespaces(XmlNodeTest test) {
        return new Axis(m_firstNamespace, NEXT, test);
    }

    public Iterator getParentAxis() {
        return getParentAxis(null);
    }

    public Iterator getParentAxis(XmlNodeTest test) {
        return new Axis(m_parent, NONE, test);
    }

    public Iterator getSelfAxis() {
        return getSelfAxis(null);
    }

    public Iterator getSelfAxis(XmlNodeTest test) {
        return new Axis(this, NONE, test);
    }

    public Iterator getAncestorAxis() {
        return getAncestorAxis(null);
    }

    public Iterator getAncestorAxis(XmlNodeTest test) {
        return new Axis(m_parent, UP, test);
    }

    public Iterator getAncestorOrSelfAxis() {
        return getAncestorOrSelfAxis(null);
    }

    public Iterator getAncestorOrSelfAxis(XmlNodeTest test) {
        return new Axis(this, UP, test);
    }

    public Iterator getDescendantAxis() {
        return getDescendantAxis(null);
    }

    public Iterator getDescendantAxis(XmlNodeTest test) {
        return new Axis(m_first, n -> next(n, this), test);
    }

    public Iterator getDescendantOrSelfAxis() {
        return getDescendantOrSelfAxis(null);
    }

    public Iterator getDescendantOrSelfAxis(XmlNodeTest test) {
        return new Axis(this, n -> next(n, this), test);
    }

    public Iterator getFollowingSiblingAxis() {
        return getFollowingSiblingAxis(null);
    }

    public Iterator getFollowingSiblingAxis(XmlNodeTest test) {
        return new Axis(isOwned() ? null : m_next, NEXT, test);
    }

    public Iterator getPrecedingSiblingAxis() {
        return getPrecedingSiblingAxis(null);
    }

    public Iterator getPrecedingSiblingAxis(XmlNodeTest test) {
        return new Axis(isOwned() ? null : m_prev, PREVIOUS, test);
    }

    public Iterator getFollowingAxis() {
        return getFollowingAxis(null);
    }

    /** The nodes after this one's subtree in document order (for an attribute: after its element's start). */
    public Iterator getFollowingAxis(XmlNodeTest test) {
        final Node first;
        if (isOwned()) {
            first = m_parent == null ? null : next(m_parent, null);
        } else {
            first = skip(this, null);
        }
        return new Axis(first, n -> next(n, null), test);
    }

    public Iterator getPrecedingAxis() {
        return getPrecedingAxis(null);
    }

    /** The nodes before this one in reverse document order, its ancestors left out. */
    public Iterator getPrecedingAxis(XmlNodeTest test) {
        final Node origin = isOwned() ? m_parent : this;
        final Set<Node> ancestors = Collections.newSetFromMap(new IdentityHashMap<Node, Boolean>());
        for (Node a = origin == null ? null : origin.m_parent; a != null; a = a.m_parent) {
            ancestors.add(a);
        }
        final UnaryOperator<Node> back = n -> {
            while (true) {
                if (n.m_prev != null) {
                    n = n.m_prev;
                    while (n.m_last != null) {
                        n = n.m_last;
                    }
                    return n;
                }
                n = n.m_parent;
                if (n == null || !ancestors.contains(n)) {
                    return n;
                }
            }
        };
        return new Axis(origin == null ? null : back.apply(origin), back, test);
    }

    // ---- namespaces in scope

    /** The element whose declarations apply to this node, or null. */
    private Node scope() {
        return m_kind == XmlNodeKind.ELEMENT ? this : m_parent == null ? null : m_parent.scope();
    }

    public String getURI(String prefix) {
        final String p = prefix == null ? "" : prefix;
        if (p.equals("xml")) {
            return XML_NS;
        }
        for (Node e = scope(); e != null; e = e.m_parent) {
            final Node ns = e.find(true, new ExpandedName("", p));
            if (ns != null) {
                return ns.m_text == null || ns.m_text.isEmpty() ? (p.isEmpty() ? "" : null) : ns.m_text;
            }
        }
        return p.isEmpty() ? "" : null;
    }

    /** The innermost prefix bound to the namespace; an attribute never gets the default one. */
    public String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceNotFoundException {
        if (namespaceURI == null || namespaceURI.isEmpty()) {
            return "";
        }
        if (namespaceURI.equals(XML_NS)) {
            return "xml";
        }
        final boolean attribute = m_kind == XmlNodeKind.ATTRIBUTE;
        if (m_prefix != null && !(attribute && m_prefix.isEmpty()) && namespaceURI.equals(getURI(m_prefix))) {
            return m_prefix;
        }
        final Set<String> seen = new HashSet<String>();
        for (Node e = scope(); e != null; e = e.m_parent) {
            for (Node ns = e.m_firstNamespace; ns != null; ns = ns.m_next) {
                final String p = ns.m_name.getLocalName();
                if (seen.add(p) && namespaceURI.equals(ns.m_text) && !(attribute && p.isEmpty())) {
                    return p;
                }
            }
        }
        throw new NamespaceNotFoundException(namespaceURI);
    }

    private Map<String, String> inScope() {
        final Map<String, String> map = new LinkedHashMap<String, String>();
        for (Node e = scope(); e != null; e = e.m_parent) {
            for (Node ns = e.m_firstNamespace; ns != null; ns = ns.m_next) {
                map.putIfAbsent(ns.m_name.getLocalName(), ns.m_text);
            }
        }
        map.values().removeIf(uri -> uri == null || uri.isEmpty());
        map.put("xml", XML_NS);
        return map;
    }

    public Iterator getPrefixes() {
        return inScope().keySet().iterator();
    }

    public Iterator getLocalPrefixes() {
        final List<String> prefixes = new ArrayList<String>();
        for (Node ns = m_firstNamespace; ns != null; ns = ns.m_next) {
            prefixes.add(ns.m_name.getLocalName());
        }
        return prefixes.iterator();
    }

    public NamespaceContext snapshot() {
        return new Snapshot(inScope());
    }

    private static final class Snapshot implements NamespaceContext {
        private final Map<String, String> m_map;

        Snapshot(Map<String, String> map) {
            m_map = map;
        }

        public String getURI(String prefix) {
            final String uri = m_map.get(prefix == null ? "" : prefix);
            return uri == null && (prefix == null || prefix.isEmpty()) ? "" : uri;
        }

        public Iterator getPrefixes() {
            return m_map.keySet().iterator();
        }

        public Iterator getLocalPrefixes() {
            return m_map.keySet().iterator();
        }

        public NamespaceContext snapshot() {
            return this;
        }
    }

    public String getDefaultNamespaceForElementAndTypeNames() {
        return getURI("");
    }

    public String getDefaultNamespaceForFunctionNames() {
        return "http://www.w3.org/2005/xpath-functions";
    }

    // ---- the node as a sequence of one

    public int size() {
        return 1;
    }

    public XmlItem getItem(int index) {
        if (index != 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this;
    }

    public XmlTreeNode getNode(int index) {
        return (XmlTreeNode) getItem(index);
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isSingleton() {
        return true;
    }

    public boolean isNodeSet() {
        return true;
    }

    public boolean isAtomSet() {
        return false;
    }

    // ---- SAX events

    public void serialize(XmlContentHandler handler) throws SAXException {
        serialize(handler, null);
    }

    public void serialize(XmlSequenceHandler handler) throws SAXException {
        serialize(handler, null);
    }

    /** Writes the node as SAX events; where a test is given, only children that pass it are written. */
    public void serialize(XmlContentHandler handler, XmlNodeTest test) throws SAXException {
        switch (m_kind) {
            case DOCUMENT:
                handler.startDocument();
                serializeChildren(handler, test);
                handler.endDocument();
                break;
            case ELEMENT:
                for (Node ns = m_firstNamespace; ns != null; ns = ns.m_next) {
                    handler.startPrefixMapping(ns.m_name.getLocalName(), ns.m_text == null ? "" : ns.m_text);
                }
                final AttributesImpl atts = new AttributesImpl();
                for (Node a = m_firstAttribute; a != null; a = a.m_next) {
                    atts.addAttribute(a.m_name.getNamespaceURI(), a.m_name.getLocalName(), a.qName(), "CDATA", a.getStringValue());
                }
                handler.startElement(m_name.getNamespaceURI(), m_name.getLocalName(), qName(), atts);
                serializeChildren(handler, test);
                handler.endElement(m_name.getNamespaceURI(), m_name.getLocalName(), qName());
                for (Node ns = m_firstNamespace; ns != null; ns = ns.m_next) {
                    handler.endPrefixMapping(ns.m_name.getLocalName());
                }
                break;
            case TEXT:
                final String text = getStringValue();
                handler.characters(text.toCharArray(), 0, text.length());
                break;
            case COMMENT:
                if (handler instanceof LexicalHandler) {
                    ((LexicalHandler) handler).comment(m_text.toCharArray(), 0, m_text.length());
                }
                break;
            case PROCESSING_INSTRUCTION:
                handler.processingInstruction(m_name.getLocalName(), m_text);
                break;
            default:
                break;
        }
    }

    private void serializeChildren(XmlContentHandler handler, XmlNodeTest test) throws SAXException {
        for (Node n = m_first; n != null; n = n.m_next) {
            if (test == null || test.matches(n)) {
                n.serialize(handler, test);
            }
        }
    }

    private String qName() {
        final String prefix = getPrefix();
        return prefix == null || prefix.isEmpty() ? m_name.getLocalName() : prefix + ":" + m_name.getLocalName();
    }

    @Override
    public String toString() {
        return m_kind + (m_name == null ? "" : " " + m_name);
    }
}
