/*
 * Presents a heritable special attribute as an attribute of a given element, so that navigation
 * from it can climb to that element and its ancestors. Name, value, URI, type and root queries
 * pass through to the wrapped SpecialAttributeNode. So do the base, lang and space checks. The
 * other special-attribute checks are fixed to false, and isHeritable is fixed to true. Structural
 * queries answer as for a leaf, with null, false or empty iterables. Ancestor axes chain an axis
 * over this wrapper with the parent's ancestor-or-self axis. The self and descendant-or-self axes
 * come from the wrapped node instead. NodeFactory.wrapWithParent creates it only for attributes
 * whose isHeritable returned true.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.ParentAxis;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.SelfAxis;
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

class ParentedSpecialAttributeNode implements XmlTreeNode, SpecialAttributes
{
	/**
	 * The special attribute presented; the wrapper adds only the parent link on top of it.
	 */
	private final SpecialAttributeNode delegate;
	/**
	 * Element returned by getParentNode and walked by the ancestor axes.
	 */
	private final ParentNode parent;

	ParentedSpecialAttributeNode(SpecialAttributeNode delegate, ParentNode parent)
	{
		this.delegate = delegate;
		this.parent = parent;
	}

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

	/**
	 * Returns the wrapped node's full atom list, whereas getAttributeTypedValue is always null
	 * here.
	 */
	public List<XmlAtom> getTypedValue()
	{
		return delegate.getTypedValue();
	}

	public QName getType()
	{
		return delegate.getType();
	}

	public String getAttributeStringValue(QName attributeName)
	{
		return null;
	}

	public XmlAtom getAttributeTypedValue(QName attributeName)
	{
		return null;
	}

	public Iterable<QName> getAttributeNames()
	{
		return new UnaryIterable<QName>(null);
	}

	/**
	 * Writes nothing to the sink, and renderTyped does the same.
	 */
	public void render(ContentHandler saxSink) throws GenXDMException
	{
	}

	public void renderTyped(SequenceHandler<XmlAtom> typedSequenceSink) throws GenXDMException
	{
	}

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
	 * Fixed to true because the factory wraps only attributes that were heritable when wrapped.
	 */
	public boolean isHeritable()
	{
		return true;
	}

	/**
	 * This and the following checks are fixed to false, so an id, nil, type or schema-location
	 * attribute is never reported through this wrapper.
	 */
	public boolean isXMLId()
	{
		return false;
	}

	public boolean isXSINil()
	{
		return false;
	}

	public boolean isXSIType()
	{
		return false;
	}

	public boolean isXSINoNamespaceSchemaLocation()
	{
		return false;
	}

	public boolean isXSISchemaLocation()
	{
		return false;
	}

	public XmlTreeNode getFirstAttribute()
	{
		return null;
	}

	public XmlTreeNode getAttribute(QName name)
	{
		return null;
	}

	public XmlTreeNode getFirstNamespace()
	{
		return null;
	}

	public XmlTreeNode getNamespace(String prefix)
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
	 * Comes from the stored element; the wrapped node is not consulted.
	 */
	public XmlTreeNode getParentNode()
	{
		return parent;
	}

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

	public Iterable<XmlTreeNode> getChildren()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getChildren(XmlNodeTest nodeTest)
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getAttributes()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getNamespaces()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getNamespacesInScope()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	/**
	 * The ancestors of an attribute begin with its element, hence the parent's ancestor-or-self
	 * axis. For an attribute on element b inside element a, both b and a are included.
	 */
	public Iterable<XmlTreeNode> getAncestorAxis()
	{
		return parent.getAncestorOrSelfAxis();
	}

	public Iterable<XmlTreeNode> getAncestorAxis(XmlNodeTest nodeTest)
	{
		return parent.getAncestorOrSelfAxis(nodeTest);
	}

	public Iterable<XmlTreeNode> getAncestorOrSelfAxis()
	{
		// Self here is an axis over this wrapper, followed by the parent's chain, so the node test
		// in the overload below is applied to both parts.
		return new ChainedIterable(new SelfAxis(this), parent.getAncestorOrSelfAxis());
	}

	public Iterable<XmlTreeNode> getAncestorOrSelfAxis(XmlNodeTest nodeTest)
	{
		return new ChainedIterable(new SelfAxis(this, nodeTest), parent.getAncestorOrSelfAxis(nodeTest));
	}

	public Iterable<XmlTreeNode> getDescendantAxis()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getDescendantAxis(XmlNodeTest nodeTest)
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getDescendantOrSelfAxis()
	{
		// Taken from the wrapped node's own self axis, not from an axis built on this wrapper as
		// in getAncestorOrSelfAxis.
		return delegate.getSelfAxis();
	}

	public Iterable<XmlTreeNode> getDescendantOrSelfAxis(XmlNodeTest nodeTest)
	{
		// Passes the node test to the wrapped node's own descendant-or-self axis rather than
		// testing this wrapper.
		return delegate.getDescendantOrSelfAxis(nodeTest);
	}

	public Iterable<XmlTreeNode> getFollowingAxis()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getFollowingSiblingAxis()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getFollowingSiblingAxis(XmlNodeTest nodeTest)
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getParentAxis()
	{
		// ParentAxis is given this wrapper, the node that holds the stored element.
		return new ParentAxis(this);
	}

	public Iterable<XmlTreeNode> getPrecedingAxis()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getPrecedingSiblingAxis()
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	public Iterable<XmlTreeNode> getPrecedingSiblingAxis(XmlNodeTest nodeTest)
	{
		return new UnaryIterable<XmlTreeNode>(null);
	}

	/**
	 * Same source as getDescendantOrSelfAxis, so both self-based axes answer from the wrapped
	 * node.
	 */
	public Iterable<XmlTreeNode> getSelfAxis()
	{
		return delegate.getSelfAxis();
	}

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
