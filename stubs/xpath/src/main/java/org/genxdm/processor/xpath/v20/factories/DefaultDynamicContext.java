// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.namespace.QName;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.io.Resolved;
import org.genxdm.io.Resolver;
import org.genxdm.processor.xpath.v20.common.helpers.GxNodeSorter;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.processor.xpath.v20.widget.XDynEnvExtensible;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.DynamicContextArgs;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.functions.NodeComparator;
import org.genxdm.xpath.v20.keys.KeyDefinition;
import org.genxdm.xpath.v20.namespace.PrefixMappingStack;
import org.genxdm.xpath.v20.namespace.XPathConstants;

/**
 * The dynamic context a run starts from: settings, prefixes, variables, the current item, keys
 * (indexed per key name and tree on first use), documents (parsed once per absolute URI), the
 * clock (fixed for the context's life) and document order as node order. No mode, group,
 * attribute sets, system properties ("" for every name, as for an unknown one) or function
 * implementations of its own.
 */
public final class DefaultDynamicContext<N, A> implements DynamicContextArgs<N, A> {
    private final TypedContext<N, A> m_tcx;
    private Emulation m_emulation = Emulation.MODERN;
    private boolean m_compatibleMode;
    private URI m_baseURI;
    private final PrefixMappingStack m_namespaces = new PrefixMappingStack();
    private final Map<QName, ItemIterable<N, A>> m_variables = new HashMap<>();
    private Item<N, A> m_currentItem;
    private KeyDefinition[] m_keys = new KeyDefinition[0];
    private final Map<QName, Map<Object, Map<String, List<N>>>> m_keyIndexes = new HashMap<>();
    private final Map<String, N> m_documents = new HashMap<>();
    private final ZonedDateTime m_now = ZonedDateTime.now();
    private A m_currentDateTime;

    public DefaultDynamicContext(final TypedContext<N, A> tcx) {
        m_tcx = tcx;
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

    /** Nothing at run time depends on the scripting mode. */
    @Override
    public void setScriptingMode(final boolean scriptingMode) {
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
        return "";
    }

    @Override
    public String getDefaultNamespaceForFunctionNames() {
        return XPathConstants.XPATH_FUNCTIONS_NS_URI;
    }

    @Override
    public QName getMode() {
        return null;
    }

    @Override
    public Expr resolveFunctionImpl(final QName name, final Expr[] args) {
        return null;
    }

    @Override
    public void bindVariableValue(final QName name, final ItemIterable<N, A> value) {
        m_variables.put(name, value);
    }

    @Override
    public ItemIterable<N, A> resolveVariable(final QName name) {
        return m_variables.get(name);
    }

    @Override
    public DynamicContext<N, A> varValue(final QName name, final ItemIterable<N, A> value, final ProcessingContext<N> pcx) {
        return new XDynEnvExtensible<N, A>(this).varValue(name, value, pcx);
    }

    @Override
    public Item<N, A> getCurrentItem() {
        return m_currentItem;
    }

    @Override
    public Item<N, A> setCurrentItem(final Item<N, A> item) {
        final Item<N, A> previous = m_currentItem;
        m_currentItem = item;
        return previous;
    }

    @Override
    public ItemIterable<N, A> getCurrentGroup() {
        return null;
    }

    @Override
    public A getCurrentGroupKey() {
        return null;
    }

    @Override
    public Map<QName, List<A>> getAttributeSetValues(final QName attributeSetName) {
        return null;
    }

    @Override
    public NodeComparator<N> getNodeComparator() {
        return (one, two, model) -> model.compare(one, two);
    }

    @Override
    public SpillagePolicy getSpillagePolicy() {
        return SpillagePolicy.DO_THE_RIGHT_THING;
    }

    @Override
    public MathContext getMathContext() {
        return MathContext.DECIMAL128;
    }

    @Override
    public int getImplicitTimeZone() {
        return m_now.getOffset().getTotalSeconds() / 60;
    }

    @Override
    public A getCurrentDateTime() {
        if (m_currentDateTime == null) {
            final BigDecimal fraction = BigDecimal.valueOf(m_now.getNano() % 1000000, 9);
            m_currentDateTime = m_tcx.getAtomBridge().createDateTime(m_now.getYear(), m_now.getMonthValue(), m_now.getDayOfMonth(), m_now.getHour(), m_now.getMinute(),
                m_now.getSecond(), m_now.getNano() / 1000000, fraction.signum() == 0 ? null : fraction, getImplicitTimeZone());
        }
        return m_currentDateTime;
    }

    @Override
    public String getSystemProperty(final QName name) {
        return "";
    }

    @Override
    public void setKeys(final KeyDefinition[] keys) {
        m_keys = keys == null ? new KeyDefinition[0] : keys;
        m_keyIndexes.clear();
    }

    /**
     * The nodes under topNode (itself, its descendants and their attributes) that some key of this
     * name matches with a use value equal (as text) to one of the values, in document order.
     */
    @Override
    public Iterable<N> keyFunction(final QName keyName, final Iterable<? extends A> keyValues, final N topNode, final TypedContext<N, A> tcx) {
        final Model<N> model = tcx.getModel();
        final Map<String, List<N>> index = m_keyIndexes.computeIfAbsent(keyName, k -> new HashMap<>()).computeIfAbsent(model.getNodeId(topNode), k -> index(keyName, topNode, tcx));
        final List<N> result = new ArrayList<>();
        int lists = 0;
        for (final A value : keyValues) {
            final List<N> nodes = index.get(text(value, tcx.getAtomBridge()));
            if (nodes != null) {
                result.addAll(nodes);
                lists++;
            }
        }
        if (lists > 1) {
            GxNodeSorter.sort(result, null, model);
            for (int i = result.size() - 1; i > 0; i--) {
                if (model.compare(result.get(i - 1), result.get(i)) == 0) {
                    result.remove(i);
                }
            }
        }
        return result;
    }

    private String text(final A value, final AtomBridge<A> atomBridge) {
        return XStringFnWidget.convertAtomToString(value, this, m_emulation, atomBridge);
    }

    private Map<String, List<N>> index(final QName keyName, final N topNode, final TypedContext<N, A> tcx) {
        final Model<N> model = tcx.getModel();
        final List<KeyDefinition> keys = new ArrayList<>();
        for (final KeyDefinition key : m_keys) {
            if (key.getName().equals(keyName)) {
                keys.add(key);
            }
        }
        if (keys.isEmpty()) {
            throw new ConcreteErrException("no key named " + keyName, Err.XTDE1260);
        }
        final Map<String, List<N>> index = new HashMap<>();
        for (final N node : model.getDescendantOrSelfAxis(topNode)) {
            indexNode(node, keys, index, tcx);
            if (model.getNodeKind(node) == NodeKind.ELEMENT) {
                for (final N attribute : model.getAttributeAxis(node, false)) {
                    indexNode(attribute, keys, index, tcx);
                }
            }
        }
        return index;
    }

    private void indexNode(final N node, final List<KeyDefinition> keys, final Map<String, List<N>> index, final TypedContext<N, A> tcx) {
        final Focus<N, A> focus = new DefaultFocus<N, A>(new Item.NodeItem<N, A>(node), 1, 1);
        for (final KeyDefinition key : keys) {
            if (key.getMatchPattern().matches(focus, this, tcx)) {
                for (final A value : key.getUseExpression().atomSet(focus, this, tcx)) {
                    final List<N> nodes = index.computeIfAbsent(text(value, tcx.getAtomBridge()), k -> new ArrayList<>());
                    if (nodes.isEmpty() || nodes.get(nodes.size() - 1) != node) {
                        nodes.add(node);
                    }
                }
            }
        }
    }

    /** The absolute URI of a reference: against the base URI; "" is the base URI itself. */
    private URI resolve(final String uri) {
        final URI reference = URI.create(uri);
        if (m_baseURI == null || reference.isAbsolute()) {
            return reference;
        }
        return uri.isEmpty() ? m_baseURI : m_baseURI.resolve(reference);
    }

    /** The document at the URI, parsed once per absolute URI; FODC0002 when it cannot be read. */
    @Override
    public N getDocument(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) {
        try {
            final URI location = resolve(uri);
            N document = m_documents.get(location.toString());
            if (document == null) {
                if (resolver != null) {
                    final Resolved<InputStream> resolved = resolver.resolveInputStream(null, location.toString(), null);
                    try (InputStream in = resolved.getResource()) {
                        document = pcx.newDocumentHandler().parse(in, resolved.getSystemId());
                    }
                } else {
                    try (InputStream in = location.toURL().openStream()) {
                        document = pcx.newDocumentHandler().parse(in, location.toString());
                    }
                }
                m_documents.put(location.toString(), document);
            }
            return document;
        } catch (final ConcreteErrException e) {
            throw e;
        } catch (final Exception e) {
            throw new ConcreteErrException(e, Err.FODC0002);
        }
    }

    @Override
    public boolean isDocumentAvailable(final String uri, final ProcessingContext<N> pcx, final Resolver resolver) {
        try {
            return getDocument(uri, pcx, resolver) != null;
        } catch (final ConcreteErrException e) {
            return false;
        }
    }

    /** A UTF-8 writer on the file the href names (resolved against the base URI given, else this context's). */
    @Override
    public Writer getWriter(final String href, final URI baseURI) throws IOException {
        final URI base = baseURI != null ? baseURI : m_baseURI;
        final URI location = base == null ? URI.create(href) : base.resolve(href);
        final File file = location.isAbsolute() ? new File(location) : new File(location.getPath());
        if (file.getParentFile() != null) {
            Files.createDirectories(file.getParentFile().toPath());
        }
        return Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    }

    @Override
    public ItemIterable<N, A> sortFunction(final QName name, final ItemIterable<N, A> value) {
        throw new UnsupportedOperationException("no sort definitions in this context");
    }
}
