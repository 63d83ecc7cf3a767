// Stand-in for org.genxdm.processor.xpath.v20.common.resolvers: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.common.resolvers;

import org.genxdm.Model;
import org.genxdm.names.PrefixResolver;
import org.genxdm.xpath.v20.namespace.XPathConstants;

/**
 * Resolves prefixes against the namespaces in scope on a node.
 */
public final class PrefixResolverOnNode<N, A> implements PrefixResolver {
    private final N m_node;
    private final Model<N> m_model;

    public PrefixResolverOnNode(final N node, final Model<N> model) {
        m_node = node;
        m_model = model;
    }

    @Override
    public String getNamespace(final String prefix) {
        return "xml".equals(prefix) ? XPathConstants.XML_NS_URI : m_model.getNamespaceForPrefix(m_node, prefix);
    }
}
