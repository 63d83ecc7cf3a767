/*
 * Parses a whitespace-separated list of prefixes into namespace URIs through a PrefixResolver,
 * then answers whether a given URI is excluded. The token "#all" sets a flag that excludes every
 * URI. The token "#default" adds whatever the resolver returns for the empty prefix, and adds
 * nothing when that is null. Instances come only from parse and do not change afterwards.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.PrefixResolver;
import org.genxdm.processor.xpath.v20.namespace.PrefixNotFoundException;
import org.genxdm.xslt.v20.model.TmExcludeResultNamespaces;

final class DefaultExcludeResultNamespaces implements TmExcludeResultNamespaces
{
    /**
     * Set when any "#all" token was seen; it makes the URI list irrelevant to lookups.
     */
    private final boolean m_all;
    private final Iterable<String> m_uris;

    private DefaultExcludeResultNamespaces(final boolean all, final Iterable<String> uris)
    {
        m_all = all;
        m_uris = PreCondition.assertArgumentNotNull(uris);
    }

    @Override
    public boolean isExcludedResultNamespace(final String uri)
    {
        PreCondition.assertArgumentNotNull(uri, "uri");

        if (m_all)
        {
            return true;
        }

        // Linear scan in token order, so a URI listed twice is harmless.
        for (final String candidate : m_uris)
        {
            if (candidate.equals(uri))
            {
                return true;
            }
        }

        return false;
    }

    public static DefaultExcludeResultNamespaces parse(final String strval, final PrefixResolver resolver)
            throws PrefixNotFoundException
    {
        boolean all = false;

        final ArrayList<String> uris = new ArrayList<String>();
        // StringTokenizer with default delimiters splits on spaces, tabs, newlines, carriage
        // returns and form feeds; an empty string yields no tokens and so excludes nothing.
        final StringTokenizer tokenizer = new StringTokenizer(strval);
        while (tokenizer.hasMoreTokens())
        {
            final String token = tokenizer.nextToken();

            if (token.equals("#default"))
            {
                final String namespaceURI = resolver.getNamespace("");
                if (namespaceURI != null)
                {
                    uris.add(namespaceURI.toString());
                }
                continue;
            }

            if (token.equals("#all"))
            {
                all = true;
                continue;
            }

            // Any other token is treated as a prefix; an unbound one aborts the whole parse with
            // PrefixNotFoundException.
            final String namespaceURI = resolver.getNamespace(token);
            if (namespaceURI == null)
            {
                throw new PrefixNotFoundException(token);
            }

            uris.add(namespaceURI.toString());
        }
        return new DefaultExcludeResultNamespaces(all, uris);
    }
}
