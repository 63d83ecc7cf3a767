/*
 * Presents a SpecialAttribute delegate as an attribute-kind XmlTreeNode placed under a given
 * parent. Name, values, type, base and system IDs, root, the self axis and the xml:base/lang/space
 * flags come from the delegate. Parent and ancestor navigation come from the parent field that is
 * fixed at construction. Axes an attribute cannot have (children, siblings, descendants,
 * following, preceding, attributes, namespaces) return the shared Nodes.EMPTY_NODES, and
 * single-node lookups on them return null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.ParentIterable;
import com.tibco.genxdm.bridge.txdm.datamodel.SpecialAttributes;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.AncestorOrSelfIterable;

/**
 * A special attribute is one with a reserved name, particularly in the XML Namespace.
 */
class SpecialAttributeTreeNode implements XmlTreeNode, SpecialAttributes
{
    /**
     * Holds the name, values and type; this wrapper adds only the node's place under a parent.
     */
    private final SpecialAttribute delegate;
    /**
     * Not taken from the delegate, so getParentNode, the ancestor axes and the parent axis all
     * depend on what the constructor was given.
     */
    private final ParentNode parent;

    SpecialAttributeTreeNode(final SpecialAttribute delegate, final ParentNode parent)
    {
        this.delegate = delegate;
        this.parent = parent;
    }

    /**
     * The kind comes from the delegate, while isAttribute below is fixed to true.
     */
    public NodeKind getNodeKind()
    {
        return delegate.getNodeKind();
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
        return true;
    }

    public boolean isText()
    {
        return false;
    }

    public boolean isNamespace()
    {
        return false;
    }

    public boolean isComment()
    {
        return false;
    }

    public boolean isProcessingInstruction()
    {
        return false;
    }

    /**
     * Answers true along with isAttribute, so a caller can tell this node from an ordinary
     * attribute.
     */
    public boolean isSpecialAttribute()
    {
        return true;
    }

    public QName getName()
    {
        return delegate.getName();
    }

    public String getLocalName()
    {
        return delegate.getLocalName();
    }

    public String getNamespaceURI()
    {
        return delegate.getNamespaceURI();
    }

    public URI getBaseURI()
    {
        return delegate.getBaseURI();
    }

    public URI getSystemID()
    {
        return delegate.getSystemID();
    }

    public String getStringValue()
    {
        return delegate.getStringValue();
    }

    public List<XmlAtom> getTypedValue()
    {
        return delegate.getTypedValue();
    }

    public QName getType()
    {
        return delegate.getType();
    }

    /**
     * An attribute carries no attributes of its own, so lookups by name return null.
     */
    public String getAttributeStringValue(final QName attributeName)
    {
        return null;
    }

    public XmlAtom getAttributeTypedValue(final QName attributeName)
    {
        return null;
    }

    public Iterable<QName> getAttributeNames()
    {
        return new UnaryIterable<QName>(null);
    }

    public void render(final ContentHandler handler) throws GenXDMException
    {

    }

    public void renderTyped(final SequenceHandler<XmlAtom> handler) throws GenXDMException
    {

    }

    /**
     * These three flags go to the delegate, which knows which reserved xml: name it has.
     */
    public boolean isXMLBase()
    {
        return delegate.isXMLBase();
    }

    public boolean isXMLLang()
    {
        return delegate.isXMLLang();
    }

    public boolean isXMLSpace()
    {
        return delegate.isXMLSpace();
    }

    /**
     * Fixed to true for every special attribute, whichever of the three xml: flags above holds.
     */
    public boolean isHeritable()
    {
        return true;
    }

    /**
     * None of the xml:id or xsi: roles is reported for this node, so each of these five answers
     * false.
     */
    public boolean isXMLId()
    {
        return false;
    }

    public boolean isXSINil()
    {
        return false;
    }

	public boolean isXSIType() {
		return false;
	}

	public boolean isXSINoNamespaceSchemaLocation() {
		return false;
	}

	public boolean isXSISchemaLocation() {
		return false;
	}

    /**
     * Attribute, namespace, child and sibling lookups all return null; only getParentNode and
     * getRootNode return a node.
     */
    public XmlTreeNode getFirstAttribute()
    {
        return null;
    }

    public XmlTreeNode getAttribute(final QName qname)
    {
        return null;
    }

    public XmlTreeNode getFirstNamespace()
    {
        return null;
    }

    public XmlTreeNode getNamespaceForPrefix(final String prefix)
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

    /**
     * Returns the constructor's parent rather than asking the delegate.
     */
    public XmlTreeNode getParentNode()
    {
        return parent;
    }

    /**
     * The root is resolved by the delegate rather than by walking up from the parent field.
     */
    public XmlTreeNode getRootNode()
    {
        return delegate.getRootNode();
    }

    public XmlTreeNode getPreviousSibling()
    {
        return null;
    }

    public XmlTreeNode getNextSibling()
    {
        return null;
    }

    /**
     * Every axis that has no members for an attribute returns the same shared Nodes.EMPTY_NODES.
     */
    public Iterable<XmlTreeNode> getChildren()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getChildren(final XmlNodeTest test)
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

    /**
     * Starting the or-self iterable at the parent leaves this attribute out. For an attribute on
     * element E inside document D, this yields E then D if the iterable gives its start node and
     * then each parent in turn.
     */
    public Iterable<XmlTreeNode> getAncestorAxis()
    {
        return new AncestorOrSelfIterable(parent);
    }

    public Iterable<XmlTreeNode> getAncestorAxis(final XmlNodeTest test)
    {
        return new AncestorOrSelfIterable(parent, test);
    }

    /**
     * Starting at this wrapper instead of the parent puts the attribute itself before E and D.
     */
    public Iterable<XmlTreeNode> getAncestorOrSelfAxis()
    {
        return new AncestorOrSelfIterable(this);
    }

    public Iterable<XmlTreeNode> getAncestorOrSelfAxis(final XmlNodeTest test)
    {
        return new AncestorOrSelfIterable(this, test);
    }

    public Iterable<XmlTreeNode> getDescendantAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getDescendantAxis(final XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    /**
     * An attribute has no descendants, so descendant-or-self reduces to self. The unfiltered form
     * reuses the delegate's self axis, and the filtered form hands the test to the delegate.
     */
    public Iterable<XmlTreeNode> getDescendantOrSelfAxis()
    {
        return delegate.getSelfAxis();
    }

    public Iterable<XmlTreeNode> getDescendantOrSelfAxis(final XmlNodeTest test)
    {
        return delegate.getDescendantOrSelfAxis(test);
    }

    public Iterable<XmlTreeNode> getFollowingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getFollowingSiblingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getFollowingSiblingAxis(final XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    /**
     * Built on this wrapper rather than on the delegate, so it can reach the parent field held
     * here.
     */
    public Iterable<XmlTreeNode> getParentAxis()
    {
        return new ParentIterable(this);
    }

    public Iterable<XmlTreeNode> getPrecedingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getPrecedingSiblingAxis()
    {
        return Nodes.EMPTY_NODES;
    }

    public Iterable<XmlTreeNode> getPrecedingSiblingAxis(final XmlNodeTest test)
    {
        return Nodes.EMPTY_NODES;
    }

    /**
     * Taken from the delegate, the same source as the unfiltered descendant-or-self axis above.
     */
    public Iterable<XmlTreeNode> getSelfAxis()
    {
        return delegate.getSelfAxis();
    }

    /**
     * Every has-query answers false, matching the null and empty results of the navigation methods
     * above.
     */
    public boolean hasChildNodes()
    {
        return false;
    }

    public boolean hasAttributes()
    {
        return false;
    }

    public boolean hasNamespaces()
    {
        return false;
    }

    public boolean hasNextSibling()
    {
        return false;
    }

    public boolean hasPreviousSibling()
    {
        return false;
    }
}
