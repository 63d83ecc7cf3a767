/*
 * Presents a NamespaceNode as seen from one ParentNode. Name, value, type and URIs are forwarded
 * to the wrapped node, while the parent is held in the view, so the same NamespaceNode can be
 * wrapped under different parents. The view is a leaf with no siblings, children, attributes or
 * namespaces of its own, so sibling, child, descendant, following and preceding queries return
 * empty. Only the upward and self-based axes yield nodes: the parent and ancestor axes start from
 * the stored parent, and the self axes yield this view. Rendering emits nothing.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.SelfIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.ParentIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.AncestorOrSelfIterable;

/**
 * A node that represents an in-scope namespace in the XDM.
 * <p>
 * A namespace node has a localName which is the namespace prefix, and a stringValue
 * which is either a URI, or a zero-length string if a default namespace.
 */
class InScopeNamespace implements XmlTreeNode
{

    /**
     * The wrapped namespace node.
     */
    final NamespaceNode namespace;

    /**
     * The node this view reports as its parent; when null, getRootNode falls back to the wrapped
     * node's root.
     */
    private final ParentNode parent;

    InScopeNamespace(final NamespaceNode node, final ParentNode parent)
    {
        this.namespace = node;
        this.parent = parent;
    }

    /**
     * Because kind, name and URI queries are answered by the wrapped NamespaceNode, a change to
     * its value is seen through every view that wraps it.
     */
    public NodeKind getNodeKind()
    {
        return namespace.getNodeKind();
    }

    public boolean isDocument()
    {
        return false;
    }

    public boolean isElement()
    {
        return false;
    }

    public boolean isAttribute()
    {
        return false;
    }

    public boolean isText()
    {
        return false;
    }

    public boolean isNamespace()
    {
        return true;
    }

    public boolean isComment()
    {
        return false;
    }

    public boolean isProcessingInstruction()
    {
        return false;
    }

    public boolean isSpecialAttribute()
    {
        return false;
    }

    public QName getName()
    {
        return namespace.getName();
    }

    public String getLocalName()
    {
        return namespace.getLocalName();
    }

    public String getNamespaceURI()
    {
        return namespace.getNamespaceURI();
    }

    public URI getBaseURI()
    {
        return namespace.getBaseURI();
    }

    public URI getSystemID()
    {
        return namespace.getSystemID();
    }

    public String getStringValue()
    {
        return namespace.getStringValue();
    }

    public XmlAtom getTypedValue()
    {
        return namespace.getTypedValue();
    }

    public QName getType()
    {
        return namespace.getType();
    }

    public void render(final ContentHandler handler) throws GenXDMException
    {
        // This does nothing.
    }

    public void renderTyped(final SequenceHandler<XmlAtom> handler) throws GenXDMException
    {
        // This does nothing.
    }

    public String getAttributeStringValue(QName name)
    {
        return null;
    }

    public XmlAtom getAttributeTypedValue(QName name)
    {
        return null;
    }

    public Iterable<QName> getAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }

    public XmlTreeNode getFirstAttribute()
    {
        return null;
    }

    public XmlTreeNode getAttribute(QName name)
    {
        return null;
    }

    public boolean hasAttributes()
    {
        return false;
    }

    public boolean hasNamespaces()
    {
        return false;
    }

    /**
     * A namespace view is never on a sibling chain, so both sibling tests are false even when the
     * parent has other children.
     */
    public boolean hasNextSibling()
    {
        return false;
    }

    public boolean hasPreviousSibling()
    {
        return false;
    }

    public boolean hasChildNodes()
    {
        return false;
    }

    public XmlTreeNode getFirstNamespace()
    {
        return null;
    }

    public XmlTreeNode getNamespaceForPrefix(String prefix)
    {
        return null;
    }

    public XmlTreeNode getFirstChild()
    {
        return null;
    }

    public XmlTreeNode getLastChild()
    {
        return null;
    }

    public XmlTreeNode getParentNode()
    {
        return parent;
    }

    public XmlTreeNode getRootNode()
    {
        // Climbs from the view's own parent when one is set; only a parentless view asks the
        // wrapped node for its root.
        return parent != null ? parent.getRootNode() : namespace.getRootNode();
    }

    public XmlTreeNode getPreviousSibling()
    {
        return null;
    }

    public XmlTreeNode getNextSibling()
    {
        return null;
    }

    public Iterable<XmlTreeNode> getChildren()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getChildren(XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getAttributes()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getNamespaces()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getNamespacesInScope()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getAncestorAxis()
    {
        // The ancestors of a namespace are its parent and that parent's ancestors, so
        // ancestor-or-self is started at the parent rather than at this view.
        return new AncestorOrSelfIterable(this.parent);
    }

    public Iterable<XmlTreeNode> getAncestorAxis(XmlNodeTest test)
    {
        return new AncestorOrSelfIterable(this.parent, test);
    }

    public Iterable<XmlTreeNode> getAncestorOrSelfAxis()
    {
        // Starts the same iterable at this view instead of at the parent, so this view comes
        // first.
        return new AncestorOrSelfIterable(this);
    }

    public Iterable<XmlTreeNode> getAncestorOrSelfAxis(XmlNodeTest test)
    {
        return new AncestorOrSelfIterable(this, test);
    }

    public Iterable<XmlTreeNode> getDescendantAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getDescendantAxis(XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getDescendantOrSelfAxis()
    {
        // With no descendants, descendant-or-self reduces to the self axis.
        return new SelfIterable(this);
    }

    public Iterable<XmlTreeNode> getDescendantOrSelfAxis(XmlNodeTest test)
    {
        return new SelfIterable(this, test);
    }

    public Iterable<XmlTreeNode> getFollowingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getFollowingSiblingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getFollowingSiblingAxis(XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getParentAxis()
    {
        return new ParentIterable(this);
    }

    public Iterable<XmlTreeNode> getPrecedingAxis()
    {
        // This view returns empty for the following and preceding axes, so no document-order
        // navigation starts from it.
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getPrecedingSiblingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getPrecedingSiblingAxis(XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getSelfAxis()
    {
        return new SelfIterable(this);
    }
}
