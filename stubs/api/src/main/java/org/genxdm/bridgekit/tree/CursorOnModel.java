// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import javax.xml.namespace.QName;

import org.genxdm.Cursor;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;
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

    public String getLocalName() {
        return model.getLocalName(node);
    }

    public Iterable<NamespaceBinding> getNamespaceBindings() {
        return model.getNamespaceBindings(node);
    }

    public String getNamespaceURI() {
        return model.getNamespaceURI(node);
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

    public boolean hasChildren() {
        return model.hasChildren(node);
    }

    public boolean hasNextSibling() {
        return model.hasNextSibling(node);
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

    public boolean moveToLastChild() {
        return moveTo(model.getLastChild(node));
    }

    public boolean moveToNextSibling() {
        return moveTo(model.getNextSibling(node));
    }

    public boolean moveToNextSiblingElement() {
        return moveTo(model.getNextSiblingElement(node));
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
}
