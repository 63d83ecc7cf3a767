/*
 * Parses a whitespace-separated prefix list into extension-element namespace URIs, using the same
 * token handling as the exclude-result list except that "#all" is not recognized. Lookups match
 * exact URI strings against the parsed list.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.xslt.v20.model.TmExtensionElementNamespaces;

final class DefaultExtensionElementNamespaces implements TmExtensionElementNamespaces
{
    private final Iterable<String> m_uris;

    private DefaultExtensionElementNamespaces(final Iterable<String> uris)
    {
        // The list is built by parse and held unchanged.
        m_uris = PreCondition.assertArgumentNotNull(uris);
    }

    @Override
    public boolean isExtensionElementNamespace(final String uri)
    {
        // uri must be non-null; an empty URI never counts as an extension namespace, even if
        // "#default" added an empty string to the list.
        if (uri.length() > 0)
        {
            for (final String candidate : m_uris)
            {
                if (candidate.equals(uri))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static DefaultExtensionElementNamespaces parse(final String strval, final PrefixResolver resolver)
            throws PrefixNotFoundException
    {
        final ArrayList<String> uris = new ArrayList<String>();
        final StringTokenizer tokenizer = new StringTokenizer(strval);
        while (tokenizer.hasMoreTokens())
        {
            final String token = tokenizer.nextToken();

            // "#default" resolves the empty prefix; a null result adds nothing, so no exception is
            // raised for it.
            if (token.equals("#default"))
            {
                final String namespaceURI = resolver.getNamespace("");
                if (namespaceURI != null)
                {
                    uris.add(namespaceURI.toString());
                }
                continue;
            }

            // Every other token, including "#all", is looked up as an ordinary prefix and throws
            // PrefixNotFoundException when unbound.
            final String namespaceURI = resolver.getNamespace(token);
            if (namespaceURI == null)
            {
                throw new PrefixNotFoundException(token);
            }

            uris.add(namespaceURI.toString());
        }
        return new DefaultExtensionElementNamespaces(uris);
    }
}
