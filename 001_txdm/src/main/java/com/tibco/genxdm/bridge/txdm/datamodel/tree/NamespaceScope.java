/*
 * Keeps an element's in-scope namespace bindings in two maps that must stay in step: byPrefix maps
 * each prefix to the namespace node that binds it, and prefixesByUri maps each URI back to the set
 * of prefixes bound to it. The constructor fills both maps from the parent element's scope plus
 * the element's own namespace nodes, and declare and remove then edit both maps together. Lookups
 * answer prefix-to-URI and URI-to-prefixes questions. The xml and xmlns URIs are answered from
 * fixed sets rather than from the maps.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.genxdm.exceptions.PreCondition;

// In-scope namespace bindings of an element, including those inherited from its ancestors.
final class NamespaceScope
{
	NamespaceScope(final ElementNode container)
	{
		// The element must be set before inherit runs, because inherit reads its namespace list
		// and uses it as the parent of copied nodes.
		this.element = (ElementNode) PreCondition.assertNotNull(container, "scope container");

		if (element.parent != null)
		{
			inherit(element.parent.getNamespaceScope());
		}
		else
		{
			inherit(null);
		}
	}

	/**
	 * Inherited entries go in first and the element's own declarations are put after them, so a
	 * local prefix replaces an inherited one of the same name. The reverse map is then built from
	 * the merged byPrefix.
	 */
	void inherit(final NamespaceScope parent)
	{
		if (parent != null)
		{
			for (final XmlTreeNode node : parent.byPrefix.values())
			{
				if (node == XML_NAMESPACE)
				{
					// The 'xml' namespace node is global.
					continue;
				}

				XmlTreeNode ns_node = node;
				if (ns_node instanceof InScopeNamespace)
				{
					// Unwraps an inherited wrapper so the copy for this element wraps the
					// declaring node itself, not a wrapper of a wrapper.
					ns_node = ((InScopeNamespace)ns_node).namespace;
				}
				byPrefix.put(ns_node.getLocalName(), Nodes.copyFor(ns_node, element));
			}
		}
		for (NamespaceNode current = element.firstNamespace; current != null; current = (NamespaceNode) current.nextSibling)
		{
			final String prefix = current.getLocalName();
			final XmlTreeNode old_node = byPrefix.get(prefix);
			if (old_node != null)
			{
				byPrefix.remove(prefix);
			}
			byPrefix.put(prefix, current);
		}
		// Each URI collects every prefix bound to it; for example, p1 and p2 both bound to urn:a
		// give urn:a -> {p1, p2}.
		for (final XmlTreeNode node : byPrefix.values())
		{
			Set<String> prefixes = prefixesByUri.get(node.getStringValue());
			if (prefixes == null)
			{
				prefixes = new HashSet<String>();
				prefixesByUri.put(node.getStringValue(), prefixes);
			}
			prefixes.add(node.getLocalName());

		}
	}

	void clear()
	{
		byPrefix.clear();
		prefixesByUri.clear();
	}

	void declare(final NamespaceNode node)
	{
		String prefix = node.getLocalName();
		final String uri = node.getStringValue();
		// Removing first drops the prefix from its old URI's set, so rebinding a prefix leaves no
		// stale reverse entry.
		remove(node.getLocalName());
		XmlTreeNode namespace = node;
		// A node owned by another element is wrapped so that it reports this element as its
		// parent.
		if (node.getParentNode() != element)
		{
			namespace = Nodes.copyFor(node, element);
		}
		byPrefix.put(prefix, namespace);

		Set<String> prefixes = prefixesByUri.get(uri);
		if (prefixes == null)
		{
			prefixes = new HashSet<String>();
			prefixesByUri.put(uri, prefixes);
		}
		prefixes.add(prefix);
	}

	void remove(final String prefix)
	{
		final XmlTreeNode node = byPrefix.get(prefix);
		if (node != null)
		{
			final String uri = node.getStringValue();
			byPrefix.remove(prefix);
			final Set<String> prefixes = prefixesByUri.get(uri);
			if (prefixes != null)
			{
				prefixes.remove(prefix);
				// Empty sets are dropped, so a URI key exists only while some prefix is bound to
				// it.
				if (prefixes.isEmpty())
				{
					prefixesByUri.remove(uri);
				}
			}
		}
	}

	boolean isDeclared(final String prefix, final String uri)
	{
		if ((uri == null) || (prefix == null))
		{
			return false;
		}
		final XmlTreeNode node = byPrefix.get(prefix);
		if (node != null && node.getStringValue().equals(uri))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the live set from the map when there is one, or a new empty set when the URI is
	 * unbound. The empty URI yields the no-prefix set only while the default prefix is unbound or
	 * bound to the empty URI; otherwise the map is consulted.
	 */
	Set<String> getPrefixes(final String uri)
	{
		if (uri.equals(""))
		{
			final String expectedURI = this.getUri("");
			if (expectedURI == null || expectedURI != null && expectedURI.equals(""))
			{
				return NO_PREFIX;
			}
		}
		else if (uri.equals("http://www.w3.org/2000/xmlns/"))
		{
			return XMLNS_PREFIX;
		}
		else if (uri.equals("http://www.w3.org/XML/1998/namespace"))
		{
			return XML_PREFIX;
		}

		Set<String> prefixes;
		prefixes = prefixesByUri.get(uri);
		if (prefixes == null)
		{
			return new HashSet<String>();
		}
		return prefixes;
	}

	/**
	 * Unlike getPrefixes, this answers the empty URI with the no-prefix set unconditionally and
	 * returns null when no prefix is bound.
	 */
	Set<String> findPrefixes(final String uri)
	{
		if (uri.equals(""))
		{
			return NO_PREFIX;
		}
		if (uri.equals("http://www.w3.org/2000/xmlns/"))
		{
			return XMLNS_PREFIX;
		}
		if (uri.equals("http://www.w3.org/XML/1998/namespace"))
		{
			return XML_PREFIX;
		}
		return prefixesByUri.get(uri);
	}

	String getUri(final String prefix)
	{
		final XmlTreeNode result = byPrefix.get(prefix);
		if (result != null)
		{
			return result.getStringValue();
		}
		return null;
	}

	Iterable<XmlTreeNode> getNamespaceNodes()
	{
		final List<XmlTreeNode> result = new ArrayList<XmlTreeNode>();
		result.addAll(byPrefix.values());
		// The xml binding is added to every result as a fresh node parented to this element.
		result.add(Nodes.copyFor(XML_NAMESPACE, element));
		return result;
	}

	Map<String, XmlTreeNode> byPrefix = new HashMap<String, XmlTreeNode>();
	Map<String, Set<String>> prefixesByUri = new HashMap<String, Set<String>>();
	private final ElementNode element;

	private static final XmlTreeNode XML_NAMESPACE = Nodes.forNamespace("xml", "http://www.w3.org/XML/1998/namespace");
	/**
	 * Shared fixed answers: NO_PREFIX holds the empty prefix, XMLNS_PREFIX holds "xmlns" and
	 * XML_PREFIX holds "xml".
	 */
	private static final Set<String> NO_PREFIX = new HashSet<String>();
	private static final Set<String> XMLNS_PREFIX;
	static
	{
		NO_PREFIX.add("");
		XMLNS_PREFIX = new HashSet<String>();
		XMLNS_PREFIX.add("xmlns");
	}
	private static final Set<String> XML_PREFIX;
	static
	{
		XML_PREFIX = new HashSet<String>();
		XML_PREFIX.add("xml");
	}
}
