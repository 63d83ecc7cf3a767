// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.net.URI;
import org.genxdm.xpath.v20.expressions.StaticContext;
import java.util.Map;

/**
 * Binds several prefixes (prefix to namespace URI).
 */
public final class XStatEnvWithNewPrefixMappings extends XStatEnvExtensible {
    private final Map<String, String> m_mappings;

    public XStatEnvWithNewPrefixMappings(final Map<String, String> mappings, final StaticContext original) {
        super(original);
        m_mappings = mappings;
    }

    @Override
    public String getNamespace(final String prefix) {
        final String uri = m_mappings.get(prefix);
        return uri != null ? uri : super.getNamespace(prefix);
    }
}
