// Stand-in for org.genxdm.xpath.v20.namespace: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.namespace;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * In-scope prefix bindings in nested scopes; a declaration in an inner scope hides an outer one.
 */
public final class PrefixMappingStack {
    private final ArrayDeque<Map<String, String>> m_scopes = new ArrayDeque<>();

    public PrefixMappingStack() {
        pushContext();
        declarePrefix("xml", XPathConstants.XML_NS_URI);
        // The empty prefix means no namespace until a default namespace is declared.
        declarePrefix("", "");
    }

    public void pushContext() {
        m_scopes.push(new HashMap<>());
    }

    public void declarePrefix(final String prefix, final String namespaceURI) {
        m_scopes.peek().put(prefix, namespaceURI);
    }

    /** The URI bound to the prefix, or null when it is not bound. */
    public String getNamespaceURI(final String prefix) {
        for (final Map<String, String> scope : m_scopes) {
            final String uri = scope.get(prefix);
            if (uri != null) {
                return uri;
            }
        }
        return null;
    }
}
