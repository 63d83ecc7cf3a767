// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.ParseContextArgs;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;
import org.genxdm.xpath.v20.namespace.XPathConstants;

/**
 * A parse context held in fields; prefixes are declared on getInScopeNamespaces(). No default
 * element namespace; functions default to fn:.
 */
public final class DefaultParseContext implements ParseContextArgs {
    private final PrefixMappingStack m_namespaces = new PrefixMappingStack();
    private Emulation m_emulation = Emulation.MODERN;

    @Override
    public PrefixMappingStack getInScopeNamespaces() {
        return m_namespaces;
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_namespaces.getNamespaceURI(prefix);
    }

    @Override
    public Emulation getEmulation() {
        return m_emulation;
    }

    @Override
    public void setEmulation(final Emulation emulation) {
        m_emulation = emulation;
    }

    @Override
    public void setScriptingMode(final boolean scriptingMode) {
    }

    @Override
    public String getDefaultNamespaceForElementAndTypeNames() {
        return "";
    }

    @Override
    public String getDefaultNamespaceForFunctionNames() {
        return XPathConstants.XPATH_FUNCTIONS_NS_URI;
    }
}
