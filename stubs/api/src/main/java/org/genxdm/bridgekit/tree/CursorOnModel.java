// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.Cursor;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.nodes.Traverser;
import org.genxdm.nodes.TraversingInformer;

/** A cursor that keeps its node and asks the model for everything. */
public class CursorOnModel<N> implements Cursor {
    protected N node;
    protected final Model<N> model;

    public CursorOnModel(N origin, Model<N> model) {
        this.node = origin;
        this.model = model;
    }

    public int compareTo(TraversingInformer other) {
        if (!(other instanceof CursorOnModel)) {
            throw new IllegalArgumentException("cannot compare with " + other);
        }
        @SuppressWarnings("unchecked")
        final N otherNode = ((CursorOnModel<N>) other).node;
        return model.compare(node, otherNode);
    }

    public Iterable<QName> getAttributeNames(boolean orderCanonical) {
        return model.getAttributeNames(node, orderCanonical);
    }

    public String getAttributeStringValue(String namespaceURI, String localName) {
        return model.getAttributeStringValue(node, namespaceURI, localName);
    }

    public URI getBaseURI() {
        return model.getBaseURI(node);
    }

    public URI getDocumentURI() {
        return model.getDocumentURI(node);
    }

    public String getLocalName() {
        return model.getLocalName(node);
    }

    public Iterable<NamespaceBinding> getNamespaceBindings() {
        return model.getNamespaceBindings(node);
    }

    public String getNamespaceForPrefix(String prefix) {
        return model.getNamespaceForPrefix(node, prefix);
    }

    public Iterable<String> getNamespaceNames(boolean orderCanonical) {
        return model.getNamespaceNames(node, orderCanonical);
    }

    public String getNamespaceURI() {
        return model.getNamespaceURI(node);
    }

    public Object getNodeId() {
        return model.getNodeId(node);
    }

    public NodeKind getNodeKind() {
        return model.getNodeKind(node);
    }

    public String getPrefix() {
        return model.getPrefix(node);
    }

    public String getStringValue() {
        return model.getStringValue(node);
    }

    public boolean hasAttributes() {
        return model.hasAttributes(node);
    }

    public boolean hasChildren() {
        return model.hasChildren(node);
    }

    public boolean hasNamespaces() {
        return model.hasNamespaces(node);
    }

    public boolean hasNextSibling() {
        return model.hasNextSibling(node);
    }

    public boolean hasParent() {
        return model.hasParent(node);
    }

    public boolean hasPreviousSibling() {
        return model.hasPreviousSibling(node);
    }

    public boolean isAttribute() {
        return model.isAttribute(node);
    }

    public boolean isElement() {
        return model.isElement(node);
    }

    public boolean isId() {
        return model.isId(node);
    }

    public boolean isIdRefs() {
        return model.isIdRefs(node);
    }

    public boolean isNamespace() {
        return model.isNamespace(node);
    }

    public boolean isText() {
        return model.isText(node);
    }

    public boolean matches(NodeKind nodeKind, String namespaceURI, String localName) {
        return model.matches(node, nodeKind, namespaceURI, localName);
    }

    public boolean matches(String namespaceURI, String localName) {
        return model.matches(node, namespaceURI, localName);
    }

    public void write(ContentHandler handler) {
        model.stream(node, handler);
    }

    /** Moves to target when it is not null. */
    private boolean moveTo(N target) {
        if (target == null) {
            return false;
        }
        node = target;
        return true;
    }

    public boolean moveToAttribute(String namespaceURI, String localName) {
        return moveTo(model.getAttribute(node, namespaceURI, localName));
    }

    public boolean moveToElementById(String id) {
        return moveTo(model.getElementById(node, id));
    }

    public boolean moveToFirstChild() {
        return moveTo(model.getFirstChild(node));
    }

    public boolean moveToFirstChildElement() {
        return moveTo(model.getFirstChildElement(node));
    }

    public boolean moveToFirstChildElementByName(String namespaceURI, String localName) {
        return moveTo(model.getFirstChildElementByName(node, namespaceURI, localName));
    }

    public boolean moveToLastChild() {
        return moveTo(model.getLastChild(node));
    }

    public boolean moveToNextSibling() {
        return moveTo(model.getNextSibling(node));
    }

    public boolean moveToNextSiblingElement() {
        return moveTo(model.getNextSiblingElement(node));
    }

    public boolean moveToNextSiblingElementByName(String namespaceURI, String localName) {
        return moveTo(model.getNextSiblingElementByName(node, namespaceURI, localName));
    }

    public boolean moveToParent() {
        return moveTo(model.getParent(node));
    }

    public boolean moveToPreviousSibling() {
        return moveTo(model.getPreviousSibling(node));
    }

    public void moveToRoot() {
        node = model.getRoot(node);
    }

    public Cursor newCursor() {
        return new CursorOnModel<N>(node, model);
    }

    private Traverser traverse(Iterable<N> axis) {
        return new TraverserOnIterator<N>(model, axis.iterator());
    }

    public Traverser traverseAncestorAxis() {
        return traverse(model.getAncestorAxis(node));
    }

    public Traverser traverseAncestorOrSelfAxis() {
        return traverse(model.getAncestorOrSelfAxis(node));
    }

    public Traverser traverseAttributeAxis(boolean inherit) {
        return traverse(model.getAttributeAxis(node, inherit));
    }

    public Traverser traverseChildAxis() {
        return traverse(model.getChildAxis(node));
    }

    public Traverser traverseChildElements() {
        return traverse(model.getChildElements(node));
    }

    public Traverser traverseChildElementsByName(String namespaceURI, String localName) {
        return traverse(model.getChildElementsByName(node, namespaceURI, localName));
    }

    public Traverser traverseDescendantAxis() {
        return traverse(model.getDescendantAxis(node));
    }

    public Traverser traverseDescendantOrSelfAxis() {
        return traverse(model.getDescendantOrSelfAxis(node));
    }

    public Traverser traverseFollowingAxis() {
        return traverse(model.getFollowingAxis(node));
    }

    public Traverser traverseFollowingSiblingAxis() {
        return traverse(model.getFollowingSiblingAxis(node));
    }

    public Traverser traverseNamespaceAxis(boolean inherit) {
        return traverse(model.getNamespaceAxis(node, inherit));
    }

    public Traverser traversePrecedingAxis() {
        return traverse(model.getPrecedingAxis(node));
    }

    public Traverser traversePrecedingSiblingAxis() {
        return traverse(model.getPrecedingSiblingAxis(node));
    }
}
