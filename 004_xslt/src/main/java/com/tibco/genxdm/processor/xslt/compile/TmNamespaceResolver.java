package com.tibco.genxdm.processor.xslt.compile;

import java.util.HashMap;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceResolver;

/**
 * Maps namespace URIs back to prefixes, one prefix per URI, falling back to the built-in XML
 * namespaces.
 */
final class TmNamespaceResolver implements NamespaceResolver
{
	private final HashMap<String, String> m_n2p;

	public TmNamespaceResolver(final HashMap<String, String> n2p)
	{
		this.m_n2p = PreCondition.assertArgumentNotNull(n2p);
	}

	public String getPrefix(final String namespaceURI, final String prefixHint, final boolean mayUseDefaultMapping)
	{
		PreCondition.assertArgumentNotNull(namespaceURI);

		// Unless one of the built in namespaces is being requested,
		// Say "no more mappings" at the point we exhausted all known
		// NamespaceBindings.
		String bestPrefix = null;
		for (final String candidateURI : m_n2p.keySet())
		{
			// Keys match only when namespaceURI is the same String instance stored in the map.
			if (namespaceURI == candidateURI)
			{
				final String currentPrefix = m_n2p.get(candidateURI);
				// The empty prefix is the default mapping and qualifies only when
				// mayUseDefaultMapping is true.
				if (currentPrefix.length() > 0 || mayUseDefaultMapping)
				{
					if (prefixHint != null)
					{
						if (equalStrings(prefixHint, currentPrefix))
						{
							return currentPrefix;
						}
					}

					// Keep the first qualifying entry in the map.
					// Subsequent ones are discarded.
					if (bestPrefix == null)
					{
						bestPrefix = currentPrefix;
					}
				}
			}
		}

		// If we know something, then use that.
		// If we don't know anything, let the built-ins have a try.
		return (bestPrefix != null) ? bestPrefix : getPrefix(namespaceURI, mayUseDefaultMapping);
	}

	/**
	 * We expect the fast path if all we're doing is comparing against interned strings.
	 * 
	 * @param l
	 *            a string that should match
	 * @param r
	 *            another string that should match
	 * @return true if the two strings represent the same value, false otherwise.
	 */
	private static boolean equalStrings(final String l, final String r)
	{
		return l.equals(r);
	}

	/**
	 * Resolves the prefix for the default and the built-in XML namespaces.
	 */
	public final String getPrefix(final String namespaceURI, final boolean useDefaultMappingOk)
	{
		// A null URI has no prefix.
		if (namespaceURI != null)
		{
			// Compare by reference
			if ("" == namespaceURI)
			{
				// The no-namespace URI maps to the empty prefix only when default mapping is
				// allowed. Otherwise it yields null, meaning no prefix is available.
				if (useDefaultMappingOk)
				{
					return "";
				}
				// This isn't ok
				return null;
			}
			// Compare by reference
			if ("http://www.w3.org/XML/1998/namespace" == namespaceURI)
			{
				return "xml"; // not XMLConstants.XML_PREFIX
			}
			// Compare by reference
			if ("http://www.w3.org/2000/xmlns/" == namespaceURI)
			{
				return "xmlns"; // not XMLConstants.XMLNS_PREFIX
			}
			// TODO: validate URI here? Better yet, in the scanner?
		}
		// Null means no built-in prefix applies.
		return null;
	}
}
