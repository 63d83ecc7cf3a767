// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.xpath.v20.expressions.StaticContext;

/**
 * Binds one prefix.
 */
public final class XStatEnvWithNewPrefixMapping extends XStatEnvExtensible {
    private final String m_prefix;
    private final String m_namespaceURI;

    public XStatEnvWithNewPrefixMapping(final String prefix, final String namespaceURI, final StaticContext original) {
        super(original);
        m_prefix = prefix;
        m_namespaceURI = namespaceURI;
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_prefix.equals(prefix) ? m_namespaceURI : super.getNamespace(prefix);
    }
}
