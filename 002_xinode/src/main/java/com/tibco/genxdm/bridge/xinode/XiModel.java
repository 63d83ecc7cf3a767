/*
 * Adapts XiNode trees to the GenXDM Model interface, so generic navigation, name and value
 * queries, and streaming can run over them. Most queries delegate to XiNode methods. Axis methods
 * return iterables from the axes package or bridgekit, and return an empty list early when the
 * axis can have no members. Attribute and namespace nodes are kept out of sibling navigation.
 * stream walks a subtree recursively and emits ContentHandler events in document order. The only
 * instance state is the factory given at construction; two static namespace nodes carry the
 * reserved xml binding.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.genxdm.bridge.xinode.axes.AxisAncestor;
import com.tibco.genxdm.bridge.xinode.axes.AxisAncestorOrSelf;
import com.tibco.genxdm.bridge.xinode.axes.AxisAttribute;
import com.tibco.genxdm.bridge.xinode.axes.AxisChild;
import com.tibco.genxdm.bridge.xinode.axes.AxisChildElements;
import com.tibco.genxdm.bridge.xinode.axes.AxisDescendant;
import com.tibco.genxdm.bridge.xinode.axes.AxisDescendantOrSelf;
import com.tibco.genxdm.bridge.xinode.axes.AxisFollowingSiblingIterable;
import com.tibco.genxdm.bridge.xinode.axes.AxisNamespace;
import com.tibco.genxdm.bridge.xinode.axes.AxisPrecedingSiblingIterable;
import com.tibco.genxdm.bridge.xinode.axes.XiIterableChildAxisElementsByName;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTreeNode2;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.helpers.XmlTreeNodeSupport;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.nodes.Namespace;
import com.tibco.xml.schema.SmType;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.bridgekit.axes.IterableFollowingAxis;
import org.genxdm.bridgekit.axes.IterablePrecedingAxis;
import org.genxdm.bridgekit.names.QNameComparator;
import org.genxdm.bridgekit.tree.Ordering;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.typed.types.Emulation;

public class XiModel implements Model<XiNode>
{
	/**
	 * Shared node binding the reserved "xml" prefix; getNamespacesInScope wraps it in a
	 * FauxNamespaceNode so every element reports that binding.
	 */
	static final XiNode XML_NS_NODE;
	static
	{
		XiFactory factory = XiFactoryFactory.newInstance();
		XML_NS_NODE = factory.createNamespace("xml",
				"http://www.w3.org/XML/1998/namespace");
	}

	/**
	 * Same prefix and URI as XML_NS_NODE, built from a separate factory instance.
	 */
	static final XiNode XML_NAMESPACE_NODE;
	static
	{

		XiFactory dsf = XiFactoryFactory.newInstance();
		XML_NAMESPACE_NODE = dsf.createNamespace("xml",
				"http://www.w3.org/XML/1998/namespace");
	}

	/**
	 * Set once in the constructor, which rejects null, and handed out by getFactory.
	 */
	private final XiFactory m_factory;

	public XiModel(final XiFactory factory)
	{
		m_factory = PreCondition.assertArgumentNotNull(factory, "factory");
	}

	public XiFactory getFactory()
	{
		return m_factory;
	}

	/**
	 * The new text node is found by reading the parent's last child after the append, so this
	 * relies on appendText adding at the end; the emulation argument is not consulted.
	 */
	public XiNode appendTextUsingString(final XiNode parent, final String strval, final Emulation emulation)
	{
		parent.appendText(strval);
		return parent.getLastChild();
	}

	/**
	 * Document order is computed by bridgekit Ordering, which navigates the two nodes through this
	 * model's own methods.
	 */
	@Override
	public int compare(final XiNode one, final XiNode two)
	{
		return Ordering.compareNodes(one, two, this);
	}

	/**
	 * Emits one attribute event whose prefix is resolved from the attribute's in-scope bindings;
	 * the type argument is always null.
	 */
	private static void deepCopyAttribute(final XiNode attribute, final ContentHandler handler)
	{
		final String namespace = getNamespaceURIAsString(attribute);
		final String name = getLocalNameAsString(attribute);
		String prefix;
		{
			String testNS = null;
			try
			{
				// An empty namespace is turned into null before lookup, e.g. a plain "id"
				// attribute has namespace "" and resolves with testNS null; if that lookup throws,
				// the prefix falls back to "", while a failure for a real namespace becomes a
				// GenXDMException.
				testNS = (namespace != null && namespace.length() == 0) ? null : namespace;
				prefix = attribute.getPrefixForNamespaceURI(testNS);
			}
			catch (NamespaceToPrefixResolver.NamespaceNotFoundException e)
			{
				if (testNS != null)
				{
					throw new GenXDMException(e);
				}
				else
				{
					prefix = "";
				}
			}
		}
		final String value = attribute.getStringValue();
		handler.attribute(namespace, name, prefix, value, null);
	}

	/**
	 * Walks children through next-sibling links and recurses via deepCopyNode, so the whole
	 * subtree is emitted depth-first in document order.
	 */
	private static void deepCopyChildren(final XiNode origin, final ContentHandler handler)
	{
		XiNode child = origin.getFirstChild();
		while (child != null)
		{
			deepCopyNode(child, handler);
			child = child.getNextSibling();
		}
	}

	private static void deepCopyNamespace(final XiNode namespace, final ContentHandler handler)
	{
		final String value = namespace.getStringValue();
		// A null URI is passed on as "" so the handler never receives null for the namespace
		// value.
		handler.namespace(namespace.getPrefix(), (value == null) ? "" : value);
	}

	/**
	 * Dispatches on node kind. For an element, namespace and attribute events must come after
	 * startElement and before any child content, and endElement closes it after the children; a
	 * document wraps its children in startDocument and endDocument with its base URI.
	 */
	private static void deepCopyNode(final XiNode origin, final ContentHandler handler)
	{
		final XmlNodeKind nodeKind = origin.getNodeKind();
		if (nodeKind == XmlNodeKind.ELEMENT)
		{
			handler.startElement(getNamespaceURIAsString(origin), getLocalNameAsString(origin), getPrefixStatic(origin));
			XiNode namespace = origin.getFirstNamespace();
			while (namespace != null)
			{
				deepCopyNamespace(namespace, handler);
				namespace = namespace.getNextSibling();
			}
			XiNode attribute = origin.getFirstAttribute();
			while (attribute != null)
			{
				deepCopyAttribute(attribute, handler);
				attribute = attribute.getNextSibling();
			}
			deepCopyChildren(origin, handler);
			handler.endElement();
		}
		else if (nodeKind == XmlNodeKind.TEXT)
		{
			deepCopyText( origin, handler );
		}
		else if (nodeKind == XmlNodeKind.ATTRIBUTE)
		{
			deepCopyAttribute(origin, handler);
		}
		else if (nodeKind == XmlNodeKind.NAMESPACE)
		{
			deepCopyNamespace(origin, handler);
		}
		else if (nodeKind == XmlNodeKind.DOCUMENT)
		{
			handler.startDocument(getBaseURIStatic(origin), null);
			deepCopyChildren(origin, handler);
			handler.endDocument();
		}
		else if (nodeKind == XmlNodeKind.COMMENT)
		{
			handler.comment(getStringValue(origin, Emulation.C14N));
		}
		else if (nodeKind == XmlNodeKind.PROCESSING_INSTRUCTION)
		{
		    handler.processingInstruction(getLocalNameAsString(origin), getStringValue(origin, Emulation.C14N));
		}
		else
		{
			// Any other kind, such as FRAGMENT, aborts the stream with an unchecked exception.
			throw new RuntimeException();
		}
	}

	/**
	 * Null or empty text produces no event, so the handler never receives zero-length text.
	 */
	private static void deepCopyText(final XiNode text, final ContentHandler handler)
	{
		final String value = text.getStringValue();
		if ((value != null) && (value.length() > 0))
		{
			handler.text(value);
		}
	}

	/**
	 * equals is called on the first argument, so it must be non-null; callers pass the requested
	 * local name first.
	 */
	private static boolean equalStrings(final String one, final String two)
	{
		return one.equals(two);
	}

	@Override
	public Iterable<XiNode> getAncestorAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// A parentless node has no ancestors, so no iterator is built for it.
		if (node.getParentNode() != null)
		{
			return new AxisAncestor(node);
		}
		return Collections.emptyList();
	}

	@Override
	public Iterable<XiNode> getAncestorOrSelfAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// Never empty, because the axis includes the node itself.
		return new AxisAncestorOrSelf(node);
	}

	/**
	 * A null namespace URI is rejected with IllegalArgumentException. Only elements and fragments
	 * are searched; other kinds yield null. An empty URI looks the attribute up by a no-namespace
	 * name, e.g. ("", "id") finds the unqualified id attribute; names come from the shared
	 * ExpandedNameCache.
	 */
	@Override
	public XiNode getAttribute(final XiNode node, final String namespaceURI, final String localName)
	{
		PreCondition.assertNotNull(node, "node");
		if (namespaceURI != null)
		{
			final XmlNodeKind kind = node.getNodeKind();
			if ((kind == XmlNodeKind.ELEMENT) || (kind == XmlNodeKind.FRAGMENT))
			{
				if (namespaceURI.length() != 0)
				{
					return node.getAttribute(ExpandedNameCache.SINGLETON.ename(namespaceURI, localName));
				}
				else
				{
					return node.getAttribute(ExpandedNameCache.SINGLETON.ename(localName));
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			throw new IllegalArgumentException();
		}
	}

	@Override
	public Iterable<XiNode> getAttributeAxis(final XiNode node, final boolean inherit)
	{
		PreCondition.assertNotNull(node, "node");
		// Only elements have this axis. With inherit true it is built even when the element has
		// none of its own, since AxisAttribute receives the flag.
		if ((getNodeKind(node) == NodeKind.ELEMENT) && (inherit || (node.getFirstAttribute() != null)))
		{
			return new AxisAttribute(node, inherit);
		}
		return Collections.emptyList();
	}

	@Override
	public URI getBaseURI(final XiNode node)
	{
		return getBaseURIStatic(node);
	}

	/**
	 * Static so deepCopyNode can use it. A NullPointerException thrown while reading the base URI
	 * is treated as no base URI, and a string that is not a valid URI is rethrown as a
	 * RuntimeException wrapping the URISyntaxException.
	 */
	protected static URI getBaseURIStatic(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		String baseURI = null;
		try
		{
			baseURI = node.getBaseURI();
		}
		catch (NullPointerException e)
		{
			return null;
		}
		if (baseURI != null)
		{
			try
			{
				return new URI(baseURI);
			}
			catch (URISyntaxException ourse)
			{
				throw new RuntimeException(ourse);
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public Iterable<XiNode> getChildAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// No first child means the axis is empty, so no iterator is built.
		if (node.getFirstChild() != null)
		{
			return new AxisChild(node);
		}
		else
		{
			return Collections.emptyList();
		}
	}

	@Override
	public Iterable<XiNode> getChildElements(XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		// The probe returns the empty list when there are only non-element children, such as text
		// or comments.
		if (null != getFirstChildElement(origin))
		{
			return new AxisChildElements(origin);
		}
		return Collections.emptyList();
	}

	@Override
	public Iterable<XiNode> getChildElementsByName(XiNode origin, String namespaceURI, String localName)
	{
		PreCondition.assertNotNull(origin, "origin");
		return new XiIterableChildAxisElementsByName(origin, namespaceURI, localName);
	}

	@Override
	public Iterable<XiNode> getDescendantAxis(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return new AxisDescendant(node);
	}

	@Override
	public Iterable<XiNode> getDescendantOrSelfAxis(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return new AxisDescendantOrSelf(node);
	}

	/**
	 * Only document nodes have a document URI, taken from their system id; any other kind, or a
	 * document without a system id, gives null.
	 */
	@Override
	public URI getDocumentURI(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.getNodeKind() == XmlNodeKind.DOCUMENT)
		{
			final String systemId = node.getSystemId();
			if (systemId != null)
			{
				try
				{
					return new URI(systemId);
				}
				catch (URISyntaxException ourse)
				{
					throw new RuntimeException(ourse);
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public XiNode getFirstChild(final XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		return origin.getFirstChild();
	}

	@Override
	public XiNode getFirstChildElement(final XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		// Linear scan over all children, skipping text, comments and other non-element kinds.
		XiNode next = origin.getFirstChild();
		while (next != null)
		{
			if (XmlNodeKind.ELEMENT == next.getNodeKind())
			{
				return next;
			}
			next = next.getNextSibling();
		}
		return null;
	}

	/**
	 * A null namespaceURI acts as a wildcard; an element whose name has a null namespace is
	 * compared as "", so ("", "a") matches an unqualified <a>. localName must be non-null, since
	 * equalStrings calls equals on it.
	 */
	@Override
	public XiNode getFirstChildElementByName(final XiNode origin, final String namespaceURI, final String localName)
	{
		PreCondition.assertNotNull(origin, "origin");
		XiNode next = origin.getFirstChild();
		while (next != null)
		{
			if (next.getNodeKind() == XmlNodeKind.ELEMENT)
			{
				final ExpandedName name = next.getName();
				if (name != null)
				{
					if ((equalStrings(localName, name.getLocalName())))
					{
						final String nameNS = (name.getNamespaceURI() != null) ? name.getNamespaceURI() : "";
						if ((namespaceURI == null) || (equalStrings(namespaceURI, nameNS)))
						{
							return next;
						}
					}
				}
			}
			next = next.getNextSibling();
		}
		return null;
	}

	@Override
	public Iterable<XiNode> getFollowingAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// bridgekit builds the following axis on top of this model's navigation methods.
		return new IterableFollowingAxis(node, this);
	}

	@Override
	public Iterable<XiNode> getFollowingSiblingAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.getNextSibling() != null)
		{
			// Attribute and namespace nodes report an empty sibling axis even though XiNode links
			// them by next-sibling, as the deepCopyNode loops over attributes and namespaces show.
			if ((node.getNodeKind() != XmlNodeKind.ATTRIBUTE && (node.getNodeKind() != XmlNodeKind.NAMESPACE)))
			{
				return new AxisFollowingSiblingIterable(node);
			}
		}
		return Collections.emptyList();
	}

	@Override
	public XiNode getLastChild(XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		return origin.getLastChild();
	}

	@Override
	public String getLocalName(final XiNode node)
	{
		return getLocalNameAsString(node);
	}

	/**
	 * Public and static so the copy helpers can reuse it; nodes without a name, such as text, give
	 * null.
	 */
	public static String getLocalNameAsString(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		final ExpandedName name = node.getName();
		if (name != null)
		{
			return name.getLocalName();
		}
		else
		{
			return null;
		}
	}

	@Override
	public Iterable<XiNode> getNamespaceAxis(final XiNode node, boolean inherit)
	{
		PreCondition.assertNotNull(node, "node");
		// Without inherit only the node's own declarations are returned; with inherit the full
		// in-scope set is computed.
		if (inherit == false)
		{
			if (node.getFirstNamespace() != null)
			{
				return new AxisNamespace(node);
			}
			else
			{
				return Collections.emptyList();
			}
		}
		return getNamespacesInScope(node);
	}

	/**
	 * Ancestors with declarations are collected root-first through addFirst, then the node itself
	 * is added last, so nearer declarations overwrite outer ones in the map. E.g. the root binds p
	 * to urn:a and the element rebinds p to urn:b: the map ends with the element's own node for p.
	 * An empty URI removes the prefix, undoing an outer binding. Non-elements get an empty list.
	 */
	private static Iterable<XiNode> getNamespacesInScope(final XiNode node)
	{
		if (node.getNodeKind() == XmlNodeKind.ELEMENT)
		{
			final LinkedList<XiNode> scopes = new LinkedList<XiNode>();
			XiNode currentNode = node.getParentNode();
			while (currentNode != null)
			{
				if (currentNode.hasNamespaces())
				{
					scopes.addFirst(currentNode);
				}
				currentNode = currentNode.getParentNode();
			}
			scopes.addLast(node);

			final HashMap<String, XiNode> mappings = new HashMap<String, XiNode>();
			for (final XiNode scope : scopes)
			{
				Iterator nsIt = scope.getNamespaces();
				while (nsIt.hasNext())
				{
					XiNode nsNode = (XiNode) nsIt.next();
					final String prefix = nsNode.getPrefix();
					final String uri = nsNode.getStringValue();
					if (uri == null || uri.length() == 0)
					{
						mappings.remove(prefix);
					}
					else
					{
						// Inherited bindings are wrapped with the node as owner so they appear to
						// belong to it; its own declarations are returned as they are.
						if (scope != node)
						{
							mappings.put(prefix, new FauxNamespaceNode(node, nsNode));
						}
						else
						{
							mappings.put(prefix, nsNode);
						}
					}
				}
			}

			// the xml namespace is always in scope
			final XiNode xmlNsNode = new FauxNamespaceNode(node, XML_NS_NODE);
			// Put last, so it replaces any explicit declaration of the xml prefix. The result
			// follows HashMap order, not document order.
			mappings.put("xml", xmlNsNode);

			return mappings.values();
		}
		return Collections.emptyList();
	}

	@Override
	public String getNamespaceURI(final XiNode node)
	{
		return getNamespaceURIAsString(node);
	}

	/**
	 * A named node with no namespace gives "", while a node with no name gives null, so callers
	 * can tell "no namespace" from "no name".
	 */
	public static String getNamespaceURIAsString(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		final ExpandedName name = node.getName();
		if (name != null)
		{
			final String namespaceURI = name.getNamespaceURI();
			return (namespaceURI != null) ? namespaceURI : "";
		}
		else
		{
			return null;
		}
	}

	@Override
	public XiNode getNextSibling(final XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		final XmlNodeKind nodeKind = origin.getNodeKind();
		// Attribute and namespace nodes never report siblings here, matching
		// getFollowingSiblingAxis.
		if ((nodeKind != XmlNodeKind.ATTRIBUTE) && (nodeKind != XmlNodeKind.NAMESPACE))
		{
			return origin.getNextSibling();
		}
		return null;
	}

	@Override
	public XiNode getNextSiblingElement(final XiNode node)
	{
		return getNextSiblingElementByName(node, null, null);
	}

	/**
	 * Steps one sibling at a time and recurses on each non-matching one, so the recursion depth
	 * grows with the number of skipped siblings. An attribute or namespace start node gets null at
	 * once, because getNextSibling returns null for them.
	 */
	@Override
	public XiNode getNextSiblingElementByName(final XiNode node, final String namespaceURI, final String localName)
	{
		XiNode current = getNextSibling(node);
		if (current != null)
		{
			if (matches(current, NodeKind.ELEMENT, namespaceURI, localName))
			{
				return current;
			}
			else
			{
				return getNextSiblingElementByName(current, namespaceURI, localName);
			}
		}
		return null;
	}

	@Override
	public NodeKind getNodeKind(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return XiSupport.getNodeKind(node.getNodeKind());
	}

	@Override
	public XiNode getParent(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return node.getParentNode();
	}

	@Override
	public Iterable<XiNode> getPrecedingAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return new IterablePrecedingAxis(node, this);
	}

	@Override
	public Iterable<XiNode> getPrecedingSiblingAxis(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if ((node.getPreviousSibling() != null) && ((node.getNodeKind() != XmlNodeKind.ATTRIBUTE) && (node.getNodeKind() != XmlNodeKind.NAMESPACE)))
		{
			return new AxisPrecedingSiblingIterable(node);
		}
		return Collections.emptyList();
	}

	@Override
	public String getPrefix(XiNode node)
	{
		return getPrefixStatic(node);
	}

	/**
	 * Elements and attributes without a prefix report ""; namespace and processing-instruction
	 * nodes always report ""; text, comment and document nodes report null; any other kind throws
	 * UnsupportedOperationException.
	 */
	protected static String getPrefixStatic(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		final XmlNodeKind nodeKind = node.getNodeKind();
		if ((nodeKind == XmlNodeKind.ELEMENT) || (nodeKind == XmlNodeKind.ATTRIBUTE))
		{
			final String prefix = node.getPrefix();
			return (prefix != null) ? prefix : "";
		}
		else if (nodeKind == XmlNodeKind.NAMESPACE)
		{
			return "";
		}
        else if (nodeKind == XmlNodeKind.PROCESSING_INSTRUCTION)
        {
            return "";
        }
		else if ((nodeKind == XmlNodeKind.TEXT) || (nodeKind == XmlNodeKind.COMMENT) || (nodeKind == XmlNodeKind.DOCUMENT))
		{
			return null;
		}
		else
		{
			throw new UnsupportedOperationException(nodeKind.toString());
		}
	}

	@Override
	public XiNode getPreviousSibling(final XiNode origin)
	{
		PreCondition.assertNotNull(origin, "origin");
		final XmlNodeKind nodeKind = origin.getNodeKind();
		if ((nodeKind != XmlNodeKind.ATTRIBUTE) && (nodeKind != XmlNodeKind.NAMESPACE))
		{
			return origin.getPreviousSibling();
		}
		return null;
	}

	@Override
	public XiNode getRoot(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return node.getRootNode();
	}

	@Override
	public String getStringValue(final XiNode node)
	{
		return getStringValue(node, Emulation.C14N);
	}

	/**
	 * Namespace nodes report their URI, or "" when it is null, whatever the emulation. C14N uses
	 * the node's plain string value; MODERN and LEGACY use the legacy string value when the node
	 * implements XmlTreeNode2, and fall back to the plain value otherwise.
	 */
	protected static String getStringValue(XiNode node, Emulation emulation)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.getNodeKind() == XmlNodeKind.NAMESPACE)
		{
			// a namespace node without a URI reports the empty string
			final String uri = node.getStringValue();
			return (uri != null) ? uri : "";
		}
		switch (emulation)
		{
		case C14N:
			return node.getStringValue();
		case MODERN:
		case LEGACY:
			if (node instanceof XmlTreeNode2)
			{
				XmlTreeNode2 n2 = (XmlTreeNode2) node;
				return n2.getLegacyStringValue();
			}
			else
			{
				return node.getStringValue();
			}
		default:
			// An Emulation constant not handled above fails immediately instead of returning a
			// guess.
			throw new AssertionError(emulation);
		}
	}

	@Override
	public boolean hasAttributes(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return node.hasAttributes();
	}

	@Override
	public boolean hasChildren(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return node.hasChildNodes();
	}

	@Override
	public boolean hasNamespaces(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return node.hasNamespaces();
	}

	@Override
	public boolean hasNextSibling(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		final XmlNodeKind nodeKind = node.getNodeKind();
		if ((nodeKind != XmlNodeKind.ATTRIBUTE) && (nodeKind != XmlNodeKind.NAMESPACE))
		{
			return node.hasNextSibling();
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean hasParent(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (node.getParentNode() != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasPreviousSibling(final XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		final XmlNodeKind nodeKind = node.getNodeKind();
		if ((nodeKind != XmlNodeKind.ATTRIBUTE) && (nodeKind != XmlNodeKind.NAMESPACE))
		{
			return node.hasPreviousSibling();
		}
		return false;
	}

	@Override
	public boolean isId(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return isIdOrIdRef(node, true);
	}

	/**
	 * An attribute qualifies through one of three checks, tried in order: its schema type's atomic
	 * type, the uber type of its typed value when that is atomic, and, for IDs only, the name
	 * xml:id. An element qualifies when any of its attributes does; the recursion is one level
	 * deep because attributes have no attributes of their own.
	 */
	protected static boolean isIdOrIdRef(XiNode node, boolean checkingID)
	{
		final XmlNodeKind nodeKind = node.getNodeKind();
		if (nodeKind == XmlNodeKind.ATTRIBUTE)
		{
			final SmType type = node.getType();
			if (type != null)
			{
				final XmlUberType atomicType = type.getAtomicType();
				if (atomicType != null)
				{
					if ((checkingID && atomicType.isID()) || (!checkingID && atomicType.isIDREF()))
					{
						return true;
					}
				}
			}
			if (node.getTypedValue() instanceof XmlAtomicValue)
			{
				final XmlAtomicValue atomicValue = (XmlAtomicValue) node.getTypedValue();
				if ((checkingID && atomicValue.getUberType().isID()) || (!checkingID && atomicValue.getUberType().isIDREF()))
				{
					return true;
				}
			}
			// xml:id counts as an ID even when the attribute carries no type information.
			if (checkingID && "http://www.w3.org/XML/1998/namespace".equals(node.getName().getNamespaceURI()) && "id".equals(node.getName().getLocalName()))
			{
				return true;
			}
		}
		else if (nodeKind == XmlNodeKind.ELEMENT)
		{
			Iterator attIt = node.getAttributes();
			while (attIt.hasNext())
			{
				XiNode att = (XiNode) attIt.next();
				if (isIdOrIdRef(att, checkingID))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isIdRefs(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		return isIdOrIdRef(node, false);
	}

	public boolean isSameNode(final XiNode one, final XiNode two)
	{
		// Reference identity only; two distinct objects for the same underlying node compare as
		// different.
		if (one == two)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean matches(final XiNode node, final NodeKind kindArg, final String namespaceArg, final String localNameArg)
	{
		PreCondition.assertNotNull(node, "node");
		return XiSupport.matches(node, kindArg, namespaceArg, localNameArg);
	}

	public boolean mutable()
	{
		// Reports this model as not mutable.
		return false;
	}

	public XiNode[] nodeArray(final int size)
	{
		return new XiNode[size];
	}

	@Override
	public String getAttributeStringValue(XiNode parent, String namespaceURI, String localName)
	{
		PreCondition.assertNotNull(parent, "parent");
		XiNode att = getAttribute(parent, namespaceURI, localName);
		if (null != att)
		{
			return getStringValue(att, Emulation.C14N);
		}
		return null;
	}

	@Override
	public Iterable<String> getNamespaceNames(final XiNode node, final boolean orderCanonical)
	{
		PreCondition.assertNotNull(node, "node");
		ArrayList<String> names = new ArrayList<String>();
		Iterator<Namespace> it = node.getNamespaces();
		while (it.hasNext())
		{
			Namespace namespace = it.next();
			String prefix2 = namespace.getPrefix();
			names.add(prefix2);
		}
		if (orderCanonical)
		{
			Collections.sort(names);
		}
		return names;
	}

	@Override
	public boolean isAttribute(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (XmlNodeKind.ATTRIBUTE == node.getNodeKind())
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isElement(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (XmlNodeKind.ELEMENT == node.getNodeKind())
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isNamespace(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (XmlNodeKind.NAMESPACE == node.getNodeKind())
		{
			return true;
		}
		return false;
	}

	public boolean isNode(final Object object)
	{
		return object instanceof XiNode;
	}

	@Override
	public boolean isText(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		if (XmlNodeKind.TEXT == node.getNodeKind())
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean matches(final XiNode node, final String namespaceArg, final String localNameArg)
	{
		PreCondition.assertArgumentNotNull(node, "node");
		// A null namespace or local name matches anything. A node with no name has null names, so
		// any non-null argument rejects it.
		if (namespaceArg != null)
		{
			String namespaceURI = getNamespaceURIAsString(node);
			if (!namespaceArg.equals(namespaceURI))
			{
				return false;
			}
		}
		if (localNameArg != null)
		{
			String localName = getLocalNameAsString(node);
			if (!localNameArg.equals(localName))
			{
				return false;
			}
		}
		return true;
	}

	public XiNode node(final Object object)
	{
		// Casts only XiNode instances; any other object, or null, gives null.
		if (isNode(object))
		{
			return (XiNode) object;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void stream(final XiNode node, final ContentHandler handler) throws GenXDMException
	{
		PreCondition.assertNotNull(node, "node");
		deepCopyNode(node, handler);
	}

	@Override
	public String getNamespaceForPrefix(XiNode node, String prefix)
	{
		// When the prefix has no binding, the exception is caught and null is returned.
		PreCondition.assertArgumentNotNull(node);
		String namespace = null;
		try
		{
			namespace = node.getNamespaceURIForPrefix(prefix);
		}
		catch (PrefixToNamespaceResolver.PrefixNotFoundException e)
		{
			e.printStackTrace();
		}
		return namespace;
	}

	/**
	 * @see org.genxdm.Model#getNodeId(java.lang.Object)
	 */
	@Override
	public Object getNodeId(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// The node object itself serves as its id, so ids compare exactly as the nodes do.
		return node;
	}

	/**
	 * @see org.genxdm.Model#getElementById(java.lang.Object, java.lang.String)
	 */
	@Override
	public XiNode getElementById(XiNode context, String id)
	{
		// The lookup runs from the nearest document node, either the context itself or its closest
		// document ancestor. For a tree with no document node, documentNode stays null and is
		// passed on as null.
		PreCondition.assertNotNull(context, "context");
		XiNode documentNode = null;
		if (context.getNodeKind() == XmlNodeKind.DOCUMENT)
		{
			documentNode = context;
		}
		else
		{
			// walk up the ancestors to the nearest document node
			XiNode parent = context.getParentNode();
			while (parent != null && documentNode == null)
			{
				if (parent.getNodeKind() == XmlNodeKind.DOCUMENT)
				{
					documentNode = parent;
				}
				else
				{
					parent = parent.getParentNode();
				}
			}
		}
		return (XiNode) XmlTreeNodeSupport.getElementByID(id, documentNode);
	}

	/**
	 * @see org.genxdm.Model#getAttributeNames(java.lang.Object, boolean)
	 */
	@Override
	public Iterable<QName> getAttributeNames(XiNode node, boolean orderCanonical)
	{
		PreCondition.assertNotNull(node, "node");
		// Non-elements give null, unlike an element without attributes, which gives an empty list.
		if (node.getNodeKind() != XmlNodeKind.ELEMENT)
		{
			return null;
		}
		else
		{
			if (!hasAttributes(node))
			{
				return Collections.<QName>emptyList();
			}
			else
			{
				List<QName> names = new LinkedList<QName>();
				for (XiNode attribute : getAttributeAxis(node, false))
				{
					// Unqualified attributes get "" as namespace and "" as prefix, so QName is
					// never built from null parts.
					QName name = new QName(getNamespaceURIAsString(attribute), getLocalNameAsString(attribute), getPrefixStatic(attribute));
					names.add(name);
				}

				if (orderCanonical)
				{
					// Canonical order is the order defined by QNameComparator; otherwise the
					// attribute axis order is kept.
					Collections.<QName>sort(names, new QNameComparator());
				}

				return names;
			}
		}
	}

	@Override
	public Iterable<NamespaceBinding> getNamespaceBindings(XiNode node)
	{
		PreCondition.assertNotNull(node, "node");
		// Wraps only the node's own declarations; inherited bindings are not included.
		return new NamespaceBindingIterable(node.getNamespaces());
	}

}
