/*
 * Adds per-element markup state on top of TmAbstractNode: a base URI, a version number and this
 * node's own namespace bindings. Bindings live in an insertion-ordered list that is created lazily
 * on the first setNamespaceBinding. Reads before that see an empty list. Lookups consider only
 * this node's bindings, never its ancestors'.
 */
package com.tibco.genxdm.processor.xslt.model;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.TmModule;
import org.genxdm.xslt.v20.model.TmNamespaceBinding;
import org.genxdm.xslt.v20.model.TmNode;

abstract class TmAbstractMarkupNode extends TmAbstractNode implements TmMarkup
{
    private URI m_baseURI;
    private List<TmNamespaceBinding> m_namespaceBindings;

    /**
     * Derives a URI from the document URI of the node's enclosing module; it is separate from the
     * m_baseURI field that setBaseURI sets.
     */
    protected static URI getBaseURI(final TmNode node)
    {
        PreCondition.assertArgumentNotNull(node, "node");

        final TmModule module = node.getModule();

        return module.getDocumentURI();
    }

    /**
     * Stays null until setTmVersion is called.
     */
    protected BigDecimal m_version = null;

    @Override
    public final URI getBaseURI()
    {
        return m_baseURI;
    }

    public final String getNamespaceBinding(final String prefix)
    {
        PreCondition.assertArgumentNotNull(prefix, "prefix");

        // First binding with an equal prefix wins, so a later duplicate for the same prefix is
        // shadowed; returns null if none matches.
        for (final TmNamespaceBinding xmlns : getNamespaceBindings(false))
        {
            if (xmlns.getPrefix().equals(prefix))
            {
                return xmlns.getNamespaceURI();
            }
        }
        return null;
    }

    @Override
    public final Iterable<TmNamespaceBinding> getNamespaceBindings()
    {
        return getNamespaceBindings(false);
    }

    // Creates the backing list on demand only when a binding is to be added.
    private List<TmNamespaceBinding> getNamespaceBindings(final boolean required)
    {
        if (m_namespaceBindings != null)
        {
            return m_namespaceBindings;
        }
        if (required)
        {
            return m_namespaceBindings = new LinkedList<TmNamespaceBinding>();
        }
        // A read on a node without bindings gets a shared immutable empty list and allocates
        // nothing.
        return Collections.emptyList();
    }

    @Override
    public final BigDecimal getTmVersion()
    {
        return m_version;
    }

    @Override
    public final boolean hasNamespaceBindings()
    {
        // Checks the field directly rather than going through the lazy getter, so nothing is
        // allocated.
        return (m_namespaceBindings != null && m_namespaceBindings.size() > 0);
    }

    @Override
    public final void setBaseURI(final URI baseURI)
    {
        m_baseURI = baseURI;
    }

    @Override
    public final void setNamespaceBinding(final String prefix, final String namespace)
    {
        PreCondition.assertArgumentNotNull(prefix, "prefix");
        PreCondition.assertArgumentNotNull(namespace, "namespace");

        // Appends without checking for an existing binding with the same prefix.
        getNamespaceBindings(true).add(new TmNamespaceBindingImpl(prefix, namespace));
    }

    @Override
    public final void setTmVersion(final BigDecimal version)
    {
        m_version = version;
    }
}
