// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.ParseContext;

/**
 * Binds one prefix in a parse context.
 */
public final class XParseEnvWithNewPrefixMapping implements ParseContext {
    private final String m_prefix;
    private final String m_namespaceURI;
    private final ParseContext m_original;

    public XParseEnvWithNewPrefixMapping(final String prefix, final String namespaceURI, final ParseContext original) {
        m_prefix = prefix;
        m_namespaceURI = namespaceURI;
        m_original = original;
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_prefix.equals(prefix) ? m_namespaceURI : m_original.getNamespace(prefix);
    }

    @Override
    public String getDefaultNamespaceForElementAndTypeNames() {
        return m_original.getDefaultNamespaceForElementAndTypeNames();
    }

    @Override
    public String getDefaultNamespaceForFunctionNames() {
        return m_original.getDefaultNamespaceForFunctionNames();
    }

    @Override
    public Emulation getEmulation() {
        return m_original.getEmulation();
    }
}
