package com.tibco.genxdm.processor.xslt.exprimpl;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.genxdm.names.NamespaceBinding;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.keys.KeyDefinition;

/**
 * Immutable holder for the compiled parts of a stylesheet.
 */
public final class DefaultTransformExpr
{
    private final KeyDefinition[] m_keys;
    private final TxBinding[] m_bindings;
    private final TxTemplateExpr[] m_templates;
    private final TxFunctionExpr[] m_functions;
    private final Map<QName, List<Expr>> m_attributeSets;
    private final List<NamespaceBinding> m_namespaceBindings;
    private final URI m_baseURI;
    private final Set<QName> m_stripSpaceElementNames;
    private final Set<QName> m_preserveSpaceElementNames;

    /**
     * Arrays, lists, maps and sets are stored as given without copying. Later changes made by the
     * caller show through the getters.
     */
    public DefaultTransformExpr(final KeyDefinition[] keys, final TxBinding[] bindings, final TxTemplateExpr[] templates, final TxFunctionExpr[] functions, final Map<QName, List<Expr>> attributeSets, final List<NamespaceBinding> namespaceBindings, final URI baseURI, final Set<QName> stripSpaceElementNames, final Set<QName> preserveSpaceElementNames)
    {
        m_keys = keys;
        m_bindings = bindings;
        m_templates = templates;
        m_functions = functions;
        m_attributeSets = attributeSets;
        m_namespaceBindings = namespaceBindings;
        m_baseURI = baseURI;
        m_stripSpaceElementNames = stripSpaceElementNames;
        m_preserveSpaceElementNames = preserveSpaceElementNames;
    }

    public TxBinding[] getBindings()
    {
        // Returns the stored array itself, so changes to its elements affect this object.
        return m_bindings;
    }

    public TxTemplateExpr[] getTemplates()
    {
        // Returns the stored array itself, so changes to its elements affect this object.
        return m_templates;
    }

    /**
     * Get the document's key definitions.
     */
    public KeyDefinition[] getKeys()
    {
        return m_keys;
    }

    /**
     * Get the document's functions.
     */
    public TxFunctionExpr[] getFunctions()
    {
        return m_functions;
    }

    /**
     * Get the document's attribute sets.
     *
     * @return A mapping of attribute set names (i.e. {@link QName}s) to their corresponding list of expression objects.
     */
    public Map<QName, List<Expr>> getAttributeSets()
    {
        return m_attributeSets;
    }

    /**
     * Get the namespace bindings for this stylesheet.
     *
     * @return An iterable that may contain 0 or more {@link NamespaceBinding} instances.
     */
    public Iterable<NamespaceBinding> getNamespaceBindings()
    {
        // The stored list is exposed as an Iterable, so callers cannot rely on list operations.
        return m_namespaceBindings;
    }

    /**
     * Get the stylesheet's base URI.
     *
     * @return The stylesheet Base URI.
     */
    public URI getBaseURI()
    {
        return m_baseURI;
    }

    /**
     * <p>Returns the set of QNames which identify element names that are to be stripped according to whitespace-stripping rules.</p>
     *
     * @return The set of QNames which identify element names that are to be stripped according to whitespace-stripping rules.
     */
    public Set<QName> getStripSpaceElementNames()
    {
        return m_stripSpaceElementNames;
    }

    /**
     * <p>Returns the set of QNames which identify element names that are to be preserved according to whitespace-stripping rules.</p>
     *
     * @return The set of QNames which identify element names that are to be preserved according to whitespace-stripping rules.
     */
    public Set<QName> getPreserveSpaceElementNames()
    {
        return m_preserveSpaceElementNames;
    }

}
