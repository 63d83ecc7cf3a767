/*
 * PrefixResolver that looks up a prefix among the namespace declarations of one node and its
 * ancestors, as exposed by a Model.
 */
package com.tibco.genxdm.processor.xslt.model;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceBinding;
import org.genxdm.names.PrefixResolver;

final class PrefixToNamespaceResolver2<N> implements PrefixResolver
{
    private final N m_node;
    private final Model<N> m_model;

    public PrefixToNamespaceResolver2(final N node, final Model<N> model)
    {
        m_node = node;
        m_model = model;
    }

    @Override
    public String getNamespace(final String prefix)
    {
        // Rejects a null prefix before the search.
        PreCondition.assertArgumentNotNull(prefix);

        return getURI(prefix, m_node, m_model);
    }

    private static boolean equals(final String lhs, final String rhs)
    {
        return lhs.equals(rhs);
    }

    /**
     * Returns the fixed XML namespace for "xml"; otherwise walks ancestor-or-self from the node
     * outward and takes the first binding with an equal prefix, so the nearest declaration wins.
     * An unbound empty prefix returns an empty string and any other unbound prefix returns null;
     * for example, with "a" declared on both parent and grandparent, the parent's URI is returned.
     */
    public static <U> String getURI(final String prefix, final U node, final Model<U> topology)
    {
        if (equals("xml", prefix))
        {
            return "http://www.w3.org/XML/1998/namespace";
        }

        for (final U current : topology.getAncestorOrSelfAxis(node))
        {
            for (final NamespaceBinding xmlns : topology.getNamespaceBindings(current))
            {
                if (equals(prefix, xmlns.getPrefix()))
                {
                    return xmlns.getNamespaceURI();
                }
            }
        }

        if (equals("", prefix))
        {
            return "";
        }

        return null;
    }
}
