/*
 * Presents a namespace node as belonging to a given element, so that navigation from the namespace
 * can reach that element and its ancestors. Name, value, URI, type and root queries pass through
 * to the wrapped NamespaceNode. Structural queries answer as for a leaf: no children, attributes,
 * namespaces or siblings, with null, false or empty iterables. Upward axes join an axis over this
 * wrapper with the parent's ancestor-or-self axis, so the wrapper, not the wrapped node, appears
 * as self. NodeFactory.wrapWithParent creates it after checking that both nodes are non-null and
 * that the parent is an element.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.ParentAxis;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.SelfAxis;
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

class ParentedNamespaceNode implements XmlTreeNode
{
	/**
	 * The namespace node being presented; the wrapper adds only the parent link on top of it.
	 */
	private final NamespaceNode delegate;
	/**
	 * The element this namespace is seen under; getParentNode and the upward axes read it.
	 */
	private final ParentNode parentNode;

	ParentedNamespaceNode(NamespaceNode delegate, ParentNode parentNode)
	{
		this.delegate = delegate;
		this.parentNode = parentNode;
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
		return false;
	}

	public boolean isText()
	{
		return false;
	}

	public boolean isNamespace()
	{
		// Fixed to true because this class wraps only namespace nodes.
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

	public XmlAtom getTypedValue()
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
		// A UnaryIterable over null is the value every empty result in this class uses.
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

	public XmlTreeNode getParentNode()
	{
		// Comes from the stored element, not from the wrapped node.
		return parentNode;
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
	 * The ancestors of a namespace node begin with its element, hence the parent's
	 * ancestor-or-self axis. For a namespace on element b inside element a, both b and a are
	 * included.
	 */
	public Iterable<XmlTreeNode> getAncestorAxis()
	{
		return parentNode.getAncestorOrSelfAxis();
	}

	public Iterable<XmlTreeNode> getAncestorAxis(XmlNodeTest nodeTest)
	{
		return parentNode.getAncestorOrSelfAxis(nodeTest);
	}

	public Iterable<XmlTreeNode> getAncestorOrSelfAxis()
	{
		// Self comes first as an axis over this wrapper, then the same chain that getAncestorAxis
		// returns.
		return new ChainedIterable(new SelfAxis(this), parentNode.getAncestorOrSelfAxis());
	}

	public Iterable<XmlTreeNode> getAncestorOrSelfAxis(XmlNodeTest nodeTest)
	{
		// The node test is applied both to this wrapper and to the parent's chain, so a test that
		// fails on the namespace still lets matching ancestors through.
		return new ChainedIterable(new SelfAxis(this, nodeTest), parentNode.getAncestorOrSelfAxis(nodeTest));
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
		// With no children, descendant-or-self reduces to the self axis alone.
		return new SelfAxis(this);
	}

	public Iterable<XmlTreeNode> getDescendantOrSelfAxis(XmlNodeTest nodeTest)
	{
		return new SelfAxis(this, nodeTest);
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

	public Iterable<XmlTreeNode> getSelfAxis()
	{
		return new SelfAxis(this);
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
