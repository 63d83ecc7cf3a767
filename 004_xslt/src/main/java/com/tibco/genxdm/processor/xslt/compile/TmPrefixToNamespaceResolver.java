/*
 * Resolves a prefix to its namespace URI from a fixed map of bindings, such as the one TmXmlBridge
 * gathers from a node's ancestors.
 */
package com.tibco.genxdm.processor.xslt.compile;

import java.util.HashMap;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.PrefixResolver;

final class TmPrefixToNamespaceResolver implements PrefixResolver
{
	public TmPrefixToNamespaceResolver(final HashMap<String, String> prefixMappings)
	{
		// The map is kept by reference, not copied.
		this.m_prefixMappings = prefixMappings;
	}

	private final HashMap<String, String> m_prefixMappings;

	public String getNamespace(final String prefix)
	{
		PreCondition.assertArgumentNotNull(prefix);

		// The xml prefix is answered before the map is read, so any binding for it in the map is
		// never used.
		if (equalStrings("xml", prefix))
		{
			return "http://www.w3.org/XML/1998/namespace"; // XMLConstants.XML_NS_URI
		}

		if (m_prefixMappings.containsKey(prefix))
		{
			return m_prefixMappings.get(prefix);
		}

		// Say "no more mappings" at the point we exhausted all known NamespaceBindings
		return null;
	}

	public static boolean equalStrings(final String one, final String two)
	{
		return one.equals(two);
	}
}
