// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.io.IOException;
import java.io.Writer;
import java.math.MathContext;
import java.net.URI;
import java.util.List;
import java.util.Map;
import javax.xml.namespace.QName;
import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.io.Resolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.functions.NodeComparator;

/**
 * A dynamic context that passes every question to another; subclasses override what they change.
 * varValue keeps this context (and so its overrides) under the new binding.
 */
public class XDynEnvExtensible<N, A> implements DynamicContext<N, A> {
    private final DynamicContext<N, A> m_original;

    public XDynEnvExtensible(final DynamicContext<N, A> original) {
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
    public URI getBaseURI() {
        return m_original.getBaseURI();
    }

    @Override
    public QName getMode() {
        return m_original.getMode();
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
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        return m_original.resolveFunctionImpl(name, args);
    }

    @Override
    public ItemIterable<N, A> resolveVariable(final QName name) {
        return m_original.resolveVariable(name);
    }

    @Override
    public Item<N, A> getCurrentItem() {
        return m_original.getCurrentItem();
    }

    @Override
    public Item<N, A> setCurrentItem(final Item<N, A> item) {
        return m_original.setCurrentItem(item);
    }

    @Override
    public ItemIterable<N, A> getCurrentGroup() {
        return m_original.getCurrentGroup();
    }

    @Override
    public A getCurrentGroupKey() {
        return m_original.getCurrentGroupKey();
    }

    @Override
    public Map<QName, List<A>> getAttributeSetValues(final QName attributeSetName) {
        return m_original.getAttributeSetValues(attributeSetName);
    }

    @Override
    public NodeComparator<N> getNodeComparator() {
        return m_original.getNodeComparator();
    }

    @Override
    public SpillagePolicy getSpillagePolicy() {
        return m_original.getSpillagePolicy();
    }

    @Override
    public MathContext getMathContext() {
        return m_original.getMathContext();
    }

    @Override
    public int getImplicitTimeZone() {
        return m_original.getImplicitTimeZone();
    }

    @Override
    public A getCurrentDateTime() {
        return m_original.getCurrentDateTime();
    }

    @Override
    public String getSystemProperty(final QName name) {
        return m_original.getSystemProperty(name);
    }

    @Override
    public Iterable<N> keyFunction(final QName keyName, final Iterable<? extends A> keyValues, final N topNode, final TypedContext<N, A> tcx) {
        return m_original.keyFunction(keyName, keyValues, topNode, tcx);
    }

    @Override
    public N getDocument(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) {
        return m_original.getDocument(uri, pcx, resolver);
    }

    @Override
    public boolean isDocumentAvailable(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) {
        return m_original.isDocumentAvailable(uri, pcx, resolver);
    }

    @Override
    public Writer getWriter(final String href, final URI baseURI) throws IOException {
        return m_original.getWriter(href, baseURI);
    }

    @Override
    public DynamicContext<N, A> varValue(final QName name, final ItemIterable<N, A> value, final ProcessingContext<N> pcx) {
        return new XDynEnvExtensible<N, A>(this) {
            @Override
            public ItemIterable<N, A> resolveVariable(final QName variable) {
                return name.equals(variable) ? value : super.resolveVariable(variable);
            }
        };
    }
}
