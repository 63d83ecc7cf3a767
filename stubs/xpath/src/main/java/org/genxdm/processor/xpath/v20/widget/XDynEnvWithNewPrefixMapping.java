// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.DynamicContext;

/**
 * Binds one prefix.
 */
public final class XDynEnvWithNewPrefixMapping<N, A> extends XDynEnvExtensible<N, A> {
    private final String m_prefix;
    private final String m_namespaceURI;

    public XDynEnvWithNewPrefixMapping(final String prefix, final String namespaceURI, final DynamicContext<N, A> original) {
        super(original);
        m_prefix = prefix;
        m_namespaceURI = namespaceURI;
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_prefix.equals(prefix) ? m_namespaceURI : super.getNamespace(prefix);
    }
}
