/*
 * Implements a GenXDM cursor over an XiNode tree by keeping one current node in m_node and moving
 * it. The boolean moveTo methods replace m_node only when they find a target, and otherwise return
 * false and leave the position unchanged; moveTo and moveToRoot throw instead when the target is
 * null. Most queries and the sibling moves are handed to the shared XiModel, name-based moves
 * build ExpandedNames through ExpandedNameCache.SINGLETON, and each traverse method wraps an axis
 * iterable from the model in a TraverserOnIterator.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.navigation.NameNodeTest;
import com.tibco.xml.xpath.pattern.filter.NameNodeKindXmlNodeTest;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.Cursor;
import org.genxdm.NodeKind;
import org.genxdm.NodeSource;
import org.genxdm.bridgekit.axes.IteratorAncestorAxis;
import org.genxdm.bridgekit.axes.IteratorAncestorOrSelfAxis;
import org.genxdm.bridgekit.misc.UnaryIterator;
import org.genxdm.bridgekit.tree.TraverserOnIterator;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.nodes.Traverser;
import org.genxdm.nodes.TraversingInformer;

public class XiCursor implements Cursor, NodeSource<XiNode> {

	/**
	 * Kept so that newCursor can pass the same factory to the cursor it creates; nothing else here
	 * reads it.
	 */
	protected final XiFactory m_factory;
	/**
	 * The current position; every successful move overwrites it.
	 */
	protected XiNode m_node;
	protected final XiModel m_model;

	public XiCursor(final XiNode node, XiModel model, XiFactory i_factory) {
		m_node = node;
		m_model = model;
		// Only the factory is checked for null; node and model are stored as given.
		m_factory = (XiFactory) PreCondition.assertArgumentNotNull(i_factory);
	}

	protected XiModel getModel() {
		return m_model;
	}

	@Override
	public int compareTo(TraversingInformer o) {
		// Document order comes from the model comparing the two current nodes; comparing with any
		// other kind of TraversingInformer throws.
		if (o instanceof XiCursor) {
			return m_model.compare(m_node, ((XiCursor) o).m_node);
		} else {
			throw new IllegalArgumentException("Attempting to compare different classes of TraversingInformer.");
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (other instanceof XiCursor) {
			final XiCursor otherCursor = (XiCursor) other;

			// Equality is node identity rather than value, which stays consistent with hashCode
			// using the node's own hash.
			if (m_node == otherCursor.m_node) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	public URI getBaseURI() {
		try {
			// A base URI that is not a valid URI is rethrown unchecked. A null base URI gives null.
			final String baseURI = m_node.getBaseURI();
			return baseURI == null ? null : new URI(baseURI);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	public URI getDocumentURI() {
		return m_model.getDocumentURI(m_node);
	}

	public int getLineNumber() {
		return m_node.getLineNumber();
	}

	public String getLocalName() {
		// A node whose getName is null gives null here instead of failing.
		return m_node.getName() == null ? null : m_node.getName().getLocalName();
	}

	public Iterable<String> getNamespaceNames(boolean orderCanonical) {
		return m_model.getNamespaceNames(m_node, orderCanonical);
	}

	public String getNamespaceURI() {
		return m_model.getNamespaceURI(m_node);
	}

	public NodeKind getNodeKind() {
		return XiSupport.getNodeKind(m_node.getNodeKind());
	}

	public String getPrefix() {
		return m_model.getPrefix(m_node);
	}

	public String getStringValue() {

		// A namespace node with a null string value reports the empty string, the same empty URI
		// that NamespaceBindingIterable substitutes.
		if (m_node.getNodeKind() == XmlNodeKind.NAMESPACE) {
			return m_node.getStringValue() == null ? "" : m_node.getStringValue();
		} else {
			return m_node.getStringValue();
		}
	}

	public boolean hasAttributes() {
		return m_node.hasAttributes();
	}

	public boolean hasChildren() {
		return m_node.hasChildNodes();
	}

	@Override
	public int hashCode() {
		return m_node.hashCode();
	}

	public boolean hasNamespaces() {
		return m_node.hasNamespaces();
	}

	public boolean hasNextSibling() {
		return m_model.hasNextSibling(m_node);
	}

	public boolean hasParent() {
		if (m_node.getParentNode() != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasPreviousSibling() {
		return m_model.hasPreviousSibling(m_node);
	}

	public boolean matches(NodeKind nodeKind, String namespaceURI, String localName) {
		return XiSupport.matches(m_node, nodeKind, namespaceURI, localName);
	}

	protected void moveTo(XiNode node) {
		// Unlike the boolean moves, a null target is an error here, so moveToRoot throws if the
		// model returns no root instead of leaving the cursor where it is.
		if (node != null) {
			m_node = node;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public boolean moveToAttribute(String namespaceURI, String localName) {
		// Only element nodes are searched for attributes; on any other node kind this returns
		// false without a lookup. The name comes from the shared cache, so ("", "id") gives the
		// same ExpandedName on each call until it is evicted.
		if (XmlNodeKind.ELEMENT == m_node.getNodeKind()) {
			XiNode test = m_node.getAttribute(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName));
			if (test != null) {
				m_node = test;
				return true;
			}
		}
		return false;
	}

	public boolean moveToFirstChild() {
		if (m_node != null) {
			XiNode current = m_node;
			final XiNode node = current.getFirstChild();
			if (node != null) {
				m_node = node;
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean moveToFirstChildElement() {
		XiNode test = m_node.getFirstChild();
		// Skips non-element children; if there is no element child, the loop ends at null and the
		// position stays.
		while (test != null && XmlNodeKind.ELEMENT != test.getNodeKind()) {
			test = test.getNextSibling();
		}
		if (test != null && XmlNodeKind.ELEMENT == test.getNodeKind()) {
			m_node = test;
			return true;
		}
		return false;
	}

	public boolean moveToFirstChildElementByName(String namespaceURI, String localName) {
		// Takes the first child that passes a name-only test, whereas
		// moveToNextSiblingElementByName also requires the ELEMENT kind.
		Iterator<XiNode> it = m_node.getChildren(new NameNodeTest(ExpandedNameCache.SINGLETON.ename(namespaceURI,
				localName)));
		if (it.hasNext()) {
			m_node = it.next();
			return true;
		}
		return false;
	}

	/**
	 * Shared final step of the sibling-element moves: a null candidate means no move and a false
	 * result.
	 */
	private boolean moveToInternal(XiNode node) {
		if (node != null) {
			m_node = node;
			return true;
		}
		return false;
	}

	public boolean moveToLastChild() {
		if (m_node != null) {
			XiNode current = m_node;
			final XiNode node = current.getLastChild();
			if (node != null) {
				m_node = node;
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean moveToNextSibling() {
		XiNode node = m_model.getNextSibling(m_node);
		if (node != null) {
			m_node = node;
			return true;
		} else {
			return false;
		}
	}

	public boolean moveToNextSiblingElement() {
		// Reads siblings from the node itself, not through the model as moveToNextSibling does,
		// and stops at the first element.
		XiNode test = m_node.getNextSibling();
		while (test != null && XmlNodeKind.ELEMENT != test.getNodeKind()) {
			test = test.getNextSibling();
		}
		if (test != null) {
			if (XmlNodeKind.ELEMENT != test.getNodeKind()) {
				// Failure
				test = null;
			} else {
				// Success, fall through
			}
		} else {
			// Failure
			test = null;
		}
		return moveToInternal(test);
	}

	public boolean moveToNextSiblingElementByName(String namespaceURI, String localName) {
		// Only the first match on the following-sibling axis is used; any later matches are never
		// read.
		Iterator<XiNode> it = m_node.getFollowingSiblingAxis(new NameNodeKindXmlNodeTest(ExpandedNameCache.SINGLETON
				.ename(namespaceURI, localName), XmlNodeKind.ELEMENT));
		return moveToInternal(it.hasNext() ? it.next() : null);
	}

	public boolean moveToParent() {
		XiNode node = m_node.getParentNode();
		if (node != null) {
			m_node = node;
			return true;
		} else {
			return false;
		}
	}

	public boolean moveToPreviousSibling() {
		XiNode node = m_model.getPreviousSibling(m_node);
		if (node != null) {
			m_node = node;
			return true;
		} else {
			return false;
		}
	}

	public void moveToRoot() {
		moveTo(m_model.getRoot(m_node));
	}

	public boolean isAttribute() {
		if (m_node.getNodeKind() == XmlNodeKind.ATTRIBUTE) {
			return true;
		}
		return false;
	}

	public boolean isElement() {
		if (m_node.getNodeKind() == XmlNodeKind.ELEMENT) {
			return true;
		}
		return false;
	}

	public boolean isNamespace() {
		if (m_node.getNodeKind() == XmlNodeKind.NAMESPACE) {
			return true;
		}
		return false;
	}

	public boolean isText() {
		if (m_node.getNodeKind() == XmlNodeKind.TEXT) {
			return true;
		}
		return false;
	}

	public boolean matches(String namespaceURI, String localName) {
		// The node's own kind is converted and passed in, so callers supply only the name to test.
		return XiSupport.matches(m_node, XiSupport.getNodeKind(m_node.getNodeKind()), namespaceURI, localName);
	}

	public Object getNodeId() {
		// The node object itself serves as the identifier, the same reference that equals
		// compares.
		return m_node;
	}

	public boolean isId() {
		return m_model.isId(m_node);
	}

	public boolean isIdRefs() {
		return m_model.isIdRefs(m_node);
	}

	public String getAttributeStringValue(String namespaceURI, String localName) {
		XiNode attribute = m_model.getAttribute(m_node, namespaceURI, localName);

		return attribute != null ? attribute.getStringValue() : null;
	}

	public String getNamespaceForPrefix(String prefix) {
		try {
			// An unbound prefix is reported by an exception, which is printed and turned into a
			// null result.
			return m_node.getNamespaceURIForPrefix(prefix);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean moveToElementById(String id) {
		// The model looks up the id starting from the current node; if nothing is found, the
		// cursor stays where it is.
		final XiNode elem = m_model.getElementById(m_node, id);
		if (elem != null) {
			m_node = elem;
			return true;
		} else {
			return false;
		}
	}

	public void write(ContentHandler writer) throws GenXDMException {
		m_model.stream(m_node, writer);
	}

	/**
	 * Returns the namespace bindings declared on this node, without bindings of the xml namespace.
	 * 
	 * @return {@link Iterable}&lt;{@link NamespaceBinding}&gt;
	 */
	public Iterable<NamespaceBinding> getNamespaceBindings() {
		// Each call builds a new single-pass iterator, because NamespaceBindingIterable returns
		// itself from iterator().
		return new NamespaceBindingIterable(m_node.getNamespaces());
	}

	public Iterable<QName> getAttributeNames(boolean orderCanonical) {
		return m_model.getAttributeNames(m_node, orderCanonical);
	}

	public Cursor newCursor() {
		// The new cursor starts at the same node but keeps its own position, so moving one never
		// moves the other.
		return new XiCursor(m_node, m_model, m_factory);
	}

	public Traverser traverseAncestorAxis() {
		Iterator<XiNode> axisIterator;
		// With no current node, a UnaryIterator over null takes the place of the ancestor walk, so
		// a Traverser is still returned.
		if (m_node != null) {
			axisIterator = new IteratorAncestorAxis(m_node, m_model);
		} else {
			axisIterator = new UnaryIterator<XiNode>(null);
		}
		return new TraverserOnIterator(m_model, axisIterator);
	}

	public Traverser traverseAncestorOrSelfAxis() {
		Iterator<XiNode> axisIterator;
		if (m_node != null) {
			axisIterator = new IteratorAncestorOrSelfAxis(m_node, m_model);
		} else {
			axisIterator = new UnaryIterator<XiNode>(null);
		}
		return new TraverserOnIterator(m_model, axisIterator);
	}

	public Traverser traverseAttributeAxis(boolean inherit) {
		// The remaining traversals follow this same pattern: the model supplies an Iterable for
		// the axis, and its iterator is wrapped together with the model in a TraverserOnIterator.
		return new TraverserOnIterator(m_model, m_model.getAttributeAxis(m_node, inherit).iterator());
	}

	public Traverser traverseChildAxis() {
		return new TraverserOnIterator(m_model, m_model.getChildAxis(m_node).iterator());
	}

	public Traverser traverseChildElements() {
		return new TraverserOnIterator(m_model, m_model.getChildElements(m_node).iterator());
	}

	public Traverser traverseChildElementsByName(String i_uri, String i_name) {
		return new TraverserOnIterator(m_model, m_model.getChildElementsByName(m_node, i_uri, i_name).iterator());
	}

	public Traverser traverseDescendantAxis() {
		return new TraverserOnIterator(m_model, m_model.getDescendantAxis(m_node).iterator());
	}

	public Traverser traverseDescendantOrSelfAxis() {
		return new TraverserOnIterator(m_model, m_model.getDescendantOrSelfAxis(m_node).iterator());
	}

	public Traverser traverseFollowingAxis() {
		return new TraverserOnIterator(m_model, m_model.getFollowingAxis(m_node).iterator());
	}

	public Traverser traverseFollowingSiblingAxis() {
		return new TraverserOnIterator(m_model, m_model.getFollowingSiblingAxis(m_node).iterator());
	}

	public Traverser traverseNamespaceAxis(boolean inherit) {
		return new TraverserOnIterator(m_model, m_model.getNamespaceAxis(m_node, inherit).iterator());
	}

	public Traverser traversePrecedingAxis() {
		return new TraverserOnIterator(m_model, m_model.getPrecedingAxis(m_node).iterator());
	}

	public Traverser traversePrecedingSiblingAxis() {
		return new TraverserOnIterator(m_model, m_model.getPrecedingSiblingAxis(m_node).iterator());
	}

	public List<XiNode> getNodes() {
		// Builds a new one-element list on every call, so callers can change it without affecting
		// the cursor.
		List<XiNode> list = new ArrayList<XiNode>();
		list.add(m_node);
		return list;
	}

	@Override
	public XiNode getNode() {
		return m_node;
	}
}
