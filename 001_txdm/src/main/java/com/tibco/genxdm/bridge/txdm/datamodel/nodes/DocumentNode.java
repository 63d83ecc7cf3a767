/*
 * Models the document node of the tree. It has no name, attributes, namespaces or type, and its
 * base URI and system ID are both the URI given at construction. Children arrive through
 * appendChild or insertNode, which refuse attributes, namespaces and nested documents and then
 * splice the node in with ParentNode's link helpers. When the shared validating flag is on, they
 * also refuse a second element child and any node still linked into another sibling chain. copy
 * rebuilds the subtree child by child, and render and renderTyped emit startDocument, each child's
 * events in sibling order, then endDocument.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

final class DocumentNode extends ParentNode
{
    /**
     * Fixed at construction and returned by both getBaseURI and getSystemID, so a null URI makes
     * both return null. Because getBaseURI is overridden here, ParentNode's declaredBaseUri is
     * never consulted for a document.
     */
    private URI baseUri;

    DocumentNode(URI uri)
    {
        this.baseUri = uri;
    }

    @Override
    public NodeKind getNodeKind()
    {
        return NodeKind.DOCUMENT;
    }

    @Override
    public boolean isDocument()
    {
        return true;
    }

    @Override
    public QName getName()
    {
        return null;
    }

    @Override
    public String getLocalName()
    {
        return null;
    }

    @Override
    public String getNamespaceURI()
    {
        return null;
    }

    @Override
    public URI getBaseURI()
    {
        return baseUri;
    }

    @Override
    public URI getSystemID()
    {
        return baseUri;
    }

    @Override
    public MutableNode appendChild(XmlTreeNode child)
    {
        // appendChild runs the single-element check here and insertNode runs it again. Both paths
        // pass through insertNode with a null reference, which appends at the end.
        if (validating)
        {
            if (child.isElement())
            {
                ensureSingleElementChild(this);
            }
        }

        return insertNode(child, null);
    }

    @Override
    public MutableNode insertNode(XmlTreeNode child, XmlTreeNode ref)
    {
        // This check sits outside the validating block, so these node kinds are refused even when
        // validation is off.
        if (child.isAttribute() || child.isDocument() || child.isNamespace())
        {
            throw new IllegalArgumentException("Invalid node type for document child");
        }
        // A reference node under another parent would corrupt both sibling chains, so it is
        // rejected; a null reference means append.
        if (ref != null && ref.getParentNode() != this)
        {
            throw new IllegalArgumentException("Insert-before node is not a child of this document");
        }
        if (validating)
        {
            if (child.isElement())
            {
                ensureSingleElementChild(this);
            }
            // A node whose neighbour still points back at it is still linked into some parent's
            // chain. Splicing it in would leave that other chain pointing at a node that now
            // belongs to this document.
            if (child.getPreviousSibling() != null && child.equals(child.getPreviousSibling().getNextSibling()))
            {
                throw new IllegalArgumentException("A node to be added must first be removed from its current parent");
            }
            if (child.getNextSibling() != null && child.equals(child.getNextSibling().getPreviousSibling()))
            {
                throw new IllegalArgumentException("A node to be added must first be removed from its current parent");
            }
        }
        // The casts assume every XmlTreeNode passed in is a BaseNode of this tree; any other
        // implementation fails with ClassCastException.
        insertNodeBefore((BaseNode)child, (BaseNode)ref);
        return (MutableNode)child;
    }

    @Override
    public MutableNode copyTree(XmlTreeNode child)
    {
        if (child == null)
        {
            throw new IllegalArgumentException("child is null");
        }
        // The given node's own copy is returned without being attached here, so the caller must
        // still add it.
        return ((MutableNode)child).copy();
    }

    @Override
    public MutableNode copy()
    {
        // The new document shares the base URI. Each child copy goes through appendChild, so with
        // validation on, the copy is checked like any other insertion.
        MutableNode result = new DocumentNode(getBaseURI());

        XmlTreeNode currentChild = getFirstChild();
        while (currentChild != null)
        {
            result.appendChild(((MutableNode)currentChild).copy());
            currentChild = currentChild.getNextSibling();
        }
        return result;
    }

    @Override
    public boolean hasAttributes()
    {
        return false;
    }

    @Override
    public String getAttributeStringValue(QName name)
    {
        return null;
    }

    @Override
    public XmlAtom getAttributeTypedValue(QName name)
    {
        return null;
    }

    @Override
    public Iterable<QName> getAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }

    @Override
    public Iterable<XmlTreeNode> getAttributes()
    {
        return new UnaryIterable<XmlTreeNode>(null);
    }

    @Override
    public XmlTreeNode getFirstAttribute()
    {
        return null;
    }

    @Override
    public XmlTreeNode getAttribute(QName name)
    {
        return null;
    }

    @Override
    public void addAttribute(XmlTreeNode attr)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode createAttribute(QName name, String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode createTypedAttribute(QName name, List<XmlAtom> value, QName type)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode createElement(QName name)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasNamespaces()
    {
        return false;
    }

    @Override
    public XmlTreeNode getFirstNamespace()
    {
        return null;
    }

    @Override
    public XmlTreeNode getNamespace(String prefix)
    {
        return null;
    }

    @Override
    public Iterable<XmlTreeNode> getNamespaces()
    {
        return new UnaryIterable<XmlTreeNode>(null);
    }

    @Override
    public Iterable<XmlTreeNode> getNamespacesInScope()
    {
        return new UnaryIterable<XmlTreeNode>(null);
    }

    @Override
    public MutableNode createNamespace(String prefix, String uri)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableNode createText(String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public QName getType()
    {
        return null;
    }

    @Override
    public void setType(QName type)
    {
    }

    @Override
    public void render(ContentHandler saxHandler)
    {
        // The second argument to startDocument is always null. Children are walked directly
        // through the nextSibling links.
        saxHandler.startDocument(baseUri,null);

        BaseNode child = firstChild;
        while (child != null)
        {
            child.render(saxHandler);
            child = child.nextSibling;
        }
        saxHandler.endDocument();
    }

    @Override
    public void renderTyped(SequenceHandler<XmlAtom> saxHandler)
    {
        saxHandler.startDocument(baseUri,null);
        BaseNode child = firstChild;
        while (child != null)
        {
            child.renderTyped(saxHandler);
            child = child.nextSibling;
        }
        saxHandler.endDocument();
    }

    /**
     * Throws on finding any existing element child, so it must run before the new element is
     * linked in; the scan uses this node's own children.
     */
    private final void ensureSingleElementChild(DocumentNode doc)
    {
        BaseNode child = firstChild;
        while (child != null)
        {
            if (child.isElement())
            {
                throw new IllegalArgumentException("A document may contain only one child element");
            }
            child = child.nextSibling;
        }
    }
}
