/*
 * Builds the lexical context of a stylesheet node from the nodes above it. Both resolvers are made
 * the same way: walk parent links up to the root, then replay the ancestors from the root down to
 * the node. Along the way, the namespace bindings of markup and literal result elements are copied
 * into a map, so inner declarations override outer ones. The base URI comes from the node's
 * module.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;

import org.genxdm.xslt.v20.LexicalContext;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.literal.TmLiteralResultElement;

public final class TmXmlBridge
{
	public static <N, A> LexicalContext getLexicalContext(final TmNode node)
	{
		final URI baseURI = getBaseURI(node);
		final TmPrefixToNamespaceResolver p2n = getGeneralPrefixResolver(node);
		final TmNamespaceResolver n2p = getGeneralNamespaceResolver(node);
		// Position is not tracked here, so line and column are both -1.
		return new TmLexicalContext(p2n, n2p, baseURI, -1, -1);
	}

	public static <N, A> URI getBaseURI(final TmNode node)
	{
		final TmModule module = node.getModule();
		if (module != null)
		{
			return module.getDocumentURI();
		}
		// A node outside any module has a null base URI.
		return null;
	}

	private static <N, A> TmPrefixToNamespaceResolver getGeneralPrefixResolver(final TmNode node)
	{
		final HashMap<String, String> prefixMappings = new HashMap<String, String>();

		final LinkedList<TmNode> nodeStack = new LinkedList<TmNode>();

		TmNode current = node;
		while (current != null)
		{
			// Calling addFirst while climbing puts the root at the head, so removeFirst below
			// yields the root first and the node last.
			nodeStack.addFirst(current);
			current = current.getParent();
		}

		while (!nodeStack.isEmpty())
		{
			current = nodeStack.removeFirst();

			if (current instanceof TmMarkup)
			{
				final TmMarkup markup = ((TmMarkup)current);
				for (final TmNamespaceBinding binding : markup.getNamespaceBindings())
				{
					// Later puts replace earlier ones: if the root binds p to A and the node binds
					// p to B, p resolves to B.
					prefixMappings.put(binding.getPrefix(), binding.getNamespaceURI());
				}
			}
			else if (current instanceof TmModule)
			{
				// TODO: keep accumulated static namespaces on the module class, if this scheme makes sense.
			}
			else if (current instanceof TmLiteralResultElement)
			{
				TmLiteralResultElement element = (TmLiteralResultElement)current;
				for (final TmNamespaceBinding namespace : element.getNamespaces())
				{
					prefixMappings.put(namespace.getPrefix(), namespace.getNamespaceURI());
				}
			}
			else
			{
				// Any other node type stops the build with an exception naming its class.
				throw new RuntimeException(current.getClass().getName());
			}
		}

		return new TmPrefixToNamespaceResolver(prefixMappings);
	}

	private static TmNamespaceResolver getGeneralNamespaceResolver(final TmNode node)
	{
		final HashMap<String, String> namespaceMappings = new HashMap<String, String>();

		final LinkedList<TmNode> nodeStack = new LinkedList<TmNode>();

		TmNode current = node;
		while (current != null)
		{
			nodeStack.addFirst(current);
			current = current.getParent();
		}

		while (!nodeStack.isEmpty())
		{
			current = nodeStack.removeFirst();

			if (current instanceof TmMarkup)
			{
				final TmMarkup markup = ((TmMarkup)current);
				for (final TmNamespaceBinding binding : markup.getNamespaceBindings())
				{
					final String namespace = binding.getNamespaceURI();					
					// The map is keyed by URI, so when two prefixes bind the same URI, the
					// innermost binding's prefix is the one kept.
					namespaceMappings.put(namespace, binding.getPrefix());
				}
			}
			else if (current instanceof TmModule)
			{
				// TODO: keep accumulated static namespaces on the module class, if this scheme makes sense.
			}
			else if (current instanceof TmLiteralResultElement)
			{
				TmLiteralResultElement element = (TmLiteralResultElement)current;
				for (final TmNamespaceBinding namespace : element.getNamespaces())
				{
					final String namespaceURI = namespace.getNamespaceURI();					
					namespaceMappings.put(namespaceURI, namespace.getPrefix());
				}
			}
			else
			{
				// Unlike the prefix map, an unknown node type here raises AssertionError.
				throw new AssertionError(current);
			}
		}

		return new TmNamespaceResolver(namespaceMappings);
	}
}
