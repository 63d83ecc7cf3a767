/*
 * Models the document node of a mutable tree: it has a base URI and children but no name,
 * attributes, namespaces or type. Insertion goes through insertBefore, to which appendChild and
 * addChild both delegate. When the inherited validating flag is set, insertion rejects a second
 * element child and a node still linked between siblings. copy rebuilds the tree by appending a
 * copy of each child in order. render and renderTyped stream the document as a start event, then
 * the children in sibling order, then an end event.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Represents an XML document node.
 */
final class DocumentNode
    extends ParentNode
{
    /**
     * Serves as both the base URI and the system ID, and is handed unchanged to any copy; the
     * constructor accepts null here.
     */
    private URI baseUri;
    
    DocumentNode(URI baseUri)
    {
        this.baseUri = baseUri;
    }    
    
    public NodeKind getNodeKind()
    {
        return NodeKind.DOCUMENT;
    }        
    
    public boolean isDocument()
    {
        return true;
    }
    
    public QName getName()
    {
        return null;
    }
    
    public String getLocalName()
    {
        return null;
    }      
    
    public String getNamespaceURI()
    {
        return null;
    }      
    
    public URI getBaseURI()
    {
        return baseUri;
    }    
    
    public URI getSystemID()
    {
        return baseUri;
    }      
    
    /**
     * Appends by inserting before null. When validating is set, adding an element fails if one is
     * already present. This check runs before insertBefore repeats it.
     */
    public MutableNode appendChild(final XmlTreeNode child)
    {
        if (validating)
        {
            if (child.isElement())
            {
                checkSingleElement(this);
            }
        }
        return this.insertBefore(child, null);
    }
    
    /**
     * Attributes, namespaces and other documents can never be children, whether or not validating is
     * set. A non-null next must already be a child of this document.
     */
    public MutableNode insertBefore(final XmlTreeNode node, final XmlTreeNode next)
    {
        if (node.isAttribute() || node.isDocument() || node.isNamespace())
        {
            throw new IllegalArgumentException("Invalid node type for document child");
        }
        // Inserting before null appends at the end; a non-null next is checked by parent identity
        // only.
        if (next != null)
        {
            if (next.getParentNode() != this)
            {
                throw new IllegalArgumentException("Insert-before node is not a child of this document");
            }
        }
        // A sibling that points back at the node shows that the node is still linked into some
        // parent. All checks run before insertChildBefore, so a thrown check leaves this document
        // unchanged.
        if (validating)
        {
            if (node.isElement())
            {
                checkSingleElement(this);
            }
            if (null != node.getPreviousSibling())
            {
                if (node.equals(node.getPreviousSibling().getNextSibling()))
                {
                    throw new IllegalArgumentException("A node to be added must first be removed from its current parent");
                }
            }
            if (null != node.getNextSibling())
            {
                if (node.equals(node.getNextSibling().getPreviousSibling()))
                {
                    throw new IllegalArgumentException("A node to be added must first be removed from its current parent");
                }
            }
        }
        // A node or next that is not a BaseNode fails here with ClassCastException.
        insertChildBefore((BaseNode) node, (BaseNode) next);
        // Returns the inserted node, not this document, so calls cannot be chained on the parent.
        return (MutableNode) node;
    }
    
    public MutableNode addChild(XmlTreeNode child)
    {
        // A null child is rejected here with a message, whereas appendChild would fail on its
        // first method call instead.
        if (child == null)
        {
            throw new IllegalArgumentException("child is null");
        }
        appendChild((BaseNode) child);
        return (MutableNode) child;
    }
    
    /**
     * Makes a deep copy. Each child is copied and appended in order, so the copy passes through
     * the same validating checks as any other append.
     */
    public MutableNode copy()
    {
        // The copy keeps the same base URI; the cast assumes each child is a MutableNode.
        MutableNode copy = new DocumentNode(this.getBaseURI());
        for (XmlTreeNode childItem = this.getFirstChild(); null != childItem; childItem = childItem.getNextSibling())
        {
            copy.appendChild(((MutableNode) childItem).copy());
        }
        return copy;
    }
    
    /**
     * A document carries no attributes or namespaces, so these readers return null, false or an
     * empty result, and the matching mutators throw UnsupportedOperationException.
     */
    public boolean hasAttributes()
    {
        return false;
    }
    
    public String getAttributeStringValue(final QName name)
    {
        return null;
    }
    
    public XmlAtom getAttributeTypedValue(final QName name)
    {
        return null;
    }
    
    public Iterable<QName> getAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }
    
    public Iterable<XmlTreeNode> getAttributes()
    {
        return Nodes.EMPTY_NODES;
    }
    
    public XmlTreeNode getFirstAttribute()
    {
        return null;
    }
    
    public XmlTreeNode getAttribute(QName name)
    {
        return null;
    }
    
    public MutableNode removeChild(XmlTreeNode node)
    {
        throw new UnsupportedOperationException();
    }
    
    public MutableNode setAttribute(QName name, String value)
    {
        throw new UnsupportedOperationException();
    }        
    
    public MutableNode setAttribute(QName name, List<XmlAtom> value, QName valueType)
    {
        throw new UnsupportedOperationException();
    }                
    
    public MutableNode removeAttribute(QName name)
    {
        throw new UnsupportedOperationException();
    }        
    
    public boolean hasNamespaces()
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
    
    public Iterable<XmlTreeNode> getNamespaces()
    {
        return Nodes.EMPTY_NODES;
    }
    
    public Iterable<XmlTreeNode> getNamespacesInScope()
    {
        return Nodes.EMPTY_NODES;
    }
    
    public MutableNode addNamespace(String prefix, String uri)
    {
        throw new UnsupportedOperationException();
    }
    
    public MutableNode removeNamespace(String prefix)
    {
        throw new UnsupportedOperationException();
    }
    
    public QName getType()
    {
        return null;
    }
    
    /**
     * Ignored, so getType keeps returning null whatever is passed.
     */
    public void setType(QName type)
    {
        // nothing
    }
    
    /**
     * Emits the start event, then each child from firstChild along nextSibling until null, then the end
     * event. An empty document yields only the start and end events.
     */
    public void render(ContentHandler handler)
    {
        handler.startDocument(baseUri, null);
        BaseNode child = this.firstChild;
        while (null != child)
        {
            child.render(handler);
            child = child.nextSibling;
        }
        handler.endDocument();
    }
    
    public void renderTyped(final SequenceHandler<XmlAtom> handler)
    {
        // Uses the same traversal as render, but each child streams typed content to the
        // SequenceHandler.
        handler.startDocument(this.baseUri, null);
        BaseNode child = this.firstChild;
        while (null != child)
        {
            child.renderTyped(handler);
            child = child.nextSibling;
        }
        handler.endDocument();
    }
    
    private final void checkSingleElement(final DocumentNode documentNode)
    {
        // Scans the current children and throws on the first element found. With validating set,
        // an element may therefore be added only while none exists, and other child kinds are
        // never limited here.
        BaseNode child = this.firstChild;
        while (null != child)
        {
            if (child.isElement())
            {
                throw new IllegalArgumentException("A document may contain only one child element");                
            }
            child = child.nextSibling;
        }
    }    
}
