// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.net.URI;
import javax.xml.namespace.QName;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.SequenceInfo;
import org.genxdm.xpath.v20.expressions.StaticContext;
import org.genxdm.xpath.v20.functions.FunctionSign;
import org.genxdm.xs.types.SequenceType;

/**
 * A static context that passes every question to another; subclasses override what they change.
 */
public class XStatEnvExtensible implements StaticContext {
    private final StaticContext m_original;

    public XStatEnvExtensible(final StaticContext original) {
        m_original = original;
    }

    @Override
    public Emulation getEmulation() {
        return m_original.getEmulation();
    }

    @Override
    public boolean isCompatibleMode() {
        return m_original.isCompatibleMode();
    }

    @Override
    public boolean isScriptingMode() {
        return m_original.isScriptingMode();
    }

    @Override
    public URI getBaseURI() {
        return m_original.getBaseURI();
    }

    @Override
    public String getNamespace(final String prefix) {
        return m_original.getNamespace(prefix);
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
    public SequenceInfo getVariableType(final QName name) {
        return m_original.getVariableType(name);
    }

    @Override
    public SequenceType getCurrentGroupType() {
        return m_original.getCurrentGroupType();
    }

    @Override
    public SequenceType getCurrentGroupingKeyType() {
        return m_original.getCurrentGroupingKeyType();
    }

    @Override
    public FunctionSign resolveFunctionSign(final QName name, final int arity) {
        return m_original.resolveFunctionSign(name, arity);
    }

    @Override
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        return m_original.resolveFunctionImpl(name, args);
    }
}
