// Stand-in for org.genxdm.processor.xpath.v20.common.helpers: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.common.helpers;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Makes handlers that build the sequence they receive: nodes through the bridge's sequence
 * builder, atoms as atom items, in the order received. Text given as atoms is their string values
 * (cast to xs:string), and adjacent text inside a node becomes one text node.
 */
public final class SequenceBuilderFactory {
    public <N, A> XPathSequenceHandler<N, A> newSequenceHandler(final TypedContext<N, A> tcx) {
        return new Builder<N, A>(tcx);
    }

    private static final class Builder<N, A> implements XPathSequenceHandler<N, A> {
        private final SequenceBuilder<N, A> m_nodes;
        private final AtomBridge<A> m_atomBridge;
        /** The items in order; null stands for the next node of m_nodes. */
        private final List<Item<N, A>> m_items = new ArrayList<>();
        private int m_depth;
        private final StringBuilder m_text = new StringBuilder();

        Builder(final TypedContext<N, A> tcx) {
            m_nodes = tcx.newSequenceBuilder();
            m_atomBridge = tcx.getAtomBridge();
        }

        private void leaf() {
            if (m_text.length() > 0) {
                m_nodes.text(m_text.toString());
                m_text.setLength(0);
            }
            if (m_depth == 0) {
                m_items.add(null);
            }
        }

        private void open() {
            leaf();
            m_depth++;
        }

        @Override
        public void startDocument(final URI documentURI, final String docTypeDecl) {
            open();
            m_nodes.startDocument(documentURI, docTypeDecl);
        }

        @Override
        public void endDocument() {
            leaf();
            m_depth--;
            m_nodes.endDocument();
        }

        @Override
        public void startElement(final String namespaceURI, final String localName, final String prefix) {
            open();
            m_nodes.startElement(namespaceURI, localName, prefix);
        }

        @Override
        public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type) {
            open();
            m_nodes.startElement(namespaceURI, localName, prefix, type);
        }

        @Override
        public void endElement() {
            leaf();
            m_depth--;
            m_nodes.endElement();
        }

        @Override
        public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind type) {
            leaf();
            m_nodes.attribute(namespaceURI, localName, prefix, value, type);
        }

        @Override
        public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> data, final QName type) {
            leaf();
            m_nodes.attribute(namespaceURI, localName, prefix, data, type);
        }

        @Override
        public void namespace(final String prefix, final String namespaceURI) {
            leaf();
            m_nodes.namespace(prefix, namespaceURI);
        }

        @Override
        public void text(final String data) {
            if (data != null && m_depth > 0) {
                m_text.append(data);
            } else if (data != null) {
                leaf();
                m_nodes.text(data);
            }
        }

        @Override
        public void text(final List<? extends A> data) {
            text(Emulation.MODERN.atomsToString(data, m_atomBridge));
        }

        @Override
        public void atom(final A atom) {
            if (m_depth == 0) {
                m_items.add(new Item.AtomItem<N, A>(atom));
            } else {
                throw new IllegalStateException("an atom inside a node");
            }
        }

        @Override
        public void comment(final String value) {
            leaf();
            m_nodes.comment(value);
        }

        @Override
        public void processingInstruction(final String target, final String data) {
            leaf();
            m_nodes.processingInstruction(target, data);
        }

        @Override
        public void close() throws IOException {
            m_nodes.close();
        }

        @Override
        public void flush() throws IOException {
            m_nodes.flush();
        }

        @Override
        public ItemIterable<N, A> getItems() {
            final Iterator<N> nodes = m_nodes.getNodes().iterator();
            final List<Item<N, A>> items = new ArrayList<>(m_items.size());
            for (final Item<N, A> item : m_items) {
                if (item != null) {
                    items.add(item);
                } else if (nodes.hasNext()) {
                    items.add(new Item.NodeItem<N, A>(nodes.next()));
                }
            }
            return ItemSequence.of(items);
        }

        @Override
        public void reset() {
            m_nodes.reset();
            m_items.clear();
            m_depth = 0;
            m_text.setLength(0);
        }
    }
}
