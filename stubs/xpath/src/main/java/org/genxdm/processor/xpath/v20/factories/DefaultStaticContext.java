// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import javax.xml.namespace.QName;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContextArgs;
import org.genxdm.xpath.v20.functions.FunctionImpls;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xpath.v20.functions.FunctionSigns;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;
import org.genxdm.xpath.v20.namespace.XPathConstants;
import org.genxdm.xpath.v20.operators.OperatorImpls;
import org.genxdm.xpath.v20.operators.OperatorSigns;
import org.genxdm.xs.types.SequenceType;

/**
 * A static context held in fields: language level, base URI, prefixes, default namespaces,
 * function signatures and implementations by namespace (the operator tables are not kept: the
 * compiler applies its OperatorResolver). No variables and no current group are in scope; the
 * XStatEnvWith* wrappers add them.
 * The copy constructor takes the settings a dynamic context shares (it is the base of a dynamic
 * context in the stylesheet runtime, which is also why it answers getMode).
 */
public class DefaultStaticContext implements StaticContextArgs {
    private Emulation m_emulation = Emulation.MODERN;
    private boolean m_compatibleMode;
    private boolean m_scriptingMode = true;
    private URI m_baseURI;
    private String m_defaultElementNamespace = "";
    private String m_defaultFunctionNamespace = XPathConstants.XPATH_FUNCTIONS_NS_URI;
    private final PrefixMappingStack m_namespaces;
    private final Map<String, FunctionSigns> m_signs = new HashMap<>();
    private final Map<String, FunctionImpls> m_impls = new HashMap<>();
    private final FunctionImpls m_fallbackImpls;
    private final QName m_mode;

    public DefaultStaticContext() {
        m_namespaces = new PrefixMappingStack();
        m_fallbackImpls = null;
        m_mode = null;
    }

    public <N, A> DefaultStaticContext(final DynamicContextArgs<N, A> dynamic) {
        m_emulation = dynamic.getEmulation();
        m_compatibleMode = dynamic.isCompatibleMode();
        m_baseURI = dynamic.getBaseURI();
        m_defaultElementNamespace = dynamic.getDefaultNamespaceForElementAndTypeNames();
        m_defaultFunctionNamespace = dynamic.getDefaultNamespaceForFunctionNames();
        m_namespaces = dynamic.getInScopeNamespaces();
        m_fallbackImpls = dynamic;
        m_mode = dynamic.getMode();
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
    public boolean isCompatibleMode() {
        return m_compatibleMode;
    }

    @Override
    public void setCompatibleMode(final boolean compatibleMode) {
        m_compatibleMode = compatibleMode;
    }

    @Override
    public boolean isScriptingMode() {
        return m_scriptingMode;
    }

    @Override
    public void setScriptingMode(final boolean scriptingMode) {
        m_scriptingMode = scriptingMode;
    }

    @Override
    public URI getBaseURI() {
        return m_baseURI;
    }

    @Override
    public void setBaseURI(final URI baseURI) {
        m_baseURI = baseURI;
    }

    @Override
    public PrefixMappingStack getInScopeNamespaces() {
        return m_namespaces;
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_namespaces.getNamespaceURI(prefix);
    }

    @Override
    public String getDefaultNamespaceForElementAndTypeNames() {
        return m_defaultElementNamespace;
    }

    @Override
    public String getDefaultNamespaceForFunctionNames() {
        return m_defaultFunctionNamespace;
    }

    @Override
    public void setDefaultNamespaceForFunctionNames(final String namespaceURI) {
        m_defaultFunctionNamespace = namespaceURI;
    }

    @Override
    public void setFunctionSigns(final String namespaceURI, final FunctionSigns functions) {
        m_signs.put(namespaceURI, functions);
    }

    @Override
    public void setFunctionImpls(final String namespaceURI, final FunctionImpls functions) {
        m_impls.put(namespaceURI, functions);
    }

    @Override
    public FunctionSign resolveFunctionSign(final QName name, final int arity) {
        final FunctionSigns signs = m_signs.get(name.getNamespaceURI());
        return signs == null ? null : signs.resolveFunctionSign(name, arity);
    }

    @Override
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        final FunctionImpls impls = m_impls.get(name.getNamespaceURI());
        if (impls != null) {
            return impls.resolveFunctionImpl(name, args);
        }
        return m_fallbackImpls == null ? null : m_fallbackImpls.resolveFunctionImpl(name, args);
    }

    @Override
    public SequenceInfo getVariableType(final QName name) {
        return null;
    }

    @Override
    public SequenceType getCurrentGroupType() {
        return null;
    }

    @Override
    public SequenceType getCurrentGroupingKeyType() {
        return null;
    }

    public QName getMode() {
        return m_mode;
    }

    public void setOperatorSigns(final OperatorSigns operatorSigns) {
    }

    public void setOperatorImpls(final OperatorImpls operatorImpls) {
    }
}
