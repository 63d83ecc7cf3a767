/*
 * Sits first in a sequence supplier's output and picks the real handler when an element starts.
 * Until then it forwards every event to the sink and records in m_leadingWhitespace whether all
 * text seen so far was whitespace. Comments, processing instructions, attributes and namespaces do
 * not affect that flag. On a start of element, either overload calls setSequenceHandler on the
 * source, installing either a new HtmlContentFilter over the sink or the sink itself. It then
 * hands that same start event to the chosen handler, because the event was delivered here.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.shared.SequenceSupplier;
import org.genxdm.processor.xpath.v20.whitespace.WhiteSpaceRecognizer;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Watches the first element of the output: if it is an unqualified html element preceded only by whitespace text,
 * the rest of the output is routed through an {@link HtmlContentFilter}, otherwise straight to the sink.
 */
final class HtmlContentRecognizer<N, A> implements XPathSequenceHandler<N, A> {
    /**
     * Passed on to the filter and used to test typed text for whitespace.
     */
    private final AtomBridge<A> m_atomBridge;
    /**
     * Starts true, so an html element that arrives before any text is recognized; any
     * non-whitespace text clears it for good.
     */
    private boolean m_leadingWhitespace = true;
    /**
     * Final destination of all events, whichever handler is chosen.
     */
    private final XPathSequenceHandler<N, A> m_sink;
    /**
     * Supplier whose handler is replaced from within startElement.
     */
    private final SequenceSupplier<N, A> m_source;

    public HtmlContentRecognizer(final SequenceSupplier<N, A> source,
                                 final XPathSequenceHandler<N, A> sink,
                                 final AtomBridge<A> atomBridge) {
        m_source = source;
        m_sink = sink;
        m_atomBridge = atomBridge;
    }

    @Override
    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final List<? extends A> typedValue,
                          final QName attributeType) throws ErrException {
        m_sink.attribute(namespaceURI, localName, prefix, typedValue, attributeType);
    }

    @Override
    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final String untypedAtomic,
                          final DtdAttributeKind attributeType) throws ErrException {
        m_sink.attribute(namespaceURI, localName, prefix, untypedAtomic, attributeType);
    }

    @Override
    public void close() throws IOException {
        m_sink.close();
    }

    @Override
    public void comment(final String content) throws ErrException {
        m_sink.comment(content);
    }

    @Override
    public void endDocument() throws ErrException {
        m_sink.endDocument();
    }

    @Override
    public void endElement() throws ErrException {
        m_sink.endElement();
    }

    @Override
    public void flush() throws IOException {
        m_sink.flush();
    }

    @Override
    public void namespace(final String prefix, final String namespaceURI) throws ErrException {
        m_sink.namespace(prefix, namespaceURI);
    }

    @Override
    public void processingInstruction(final String target, final String content) throws ErrException {
        m_sink.processingInstruction(target, content);
    }

    @Override
    public void startDocument(final URI baseURI, final String docTypeDeclaration) throws ErrException {
        m_sink.startDocument(baseURI, docTypeDeclaration);
    }

    @Override
    public void startElement(final String namespaceURI,
                             final String localName,
                             final String prefix,
                             final QName xsiType) throws ErrException {
        boolean recognized = false;
        // A null or non-empty namespace fails this test, so a namespaced html element goes
        // straight to the sink.
        if ("".equals(namespaceURI)) {
            // Letter case is ignored, e.g. HTML and Html both match.
            if (localName.toString().equalsIgnoreCase("html")) {
                recognized = m_leadingWhitespace; // only whitespace text seen so far
            }
        }
        // Example: text "\n  " then html installs the filter; text "x" then html, or a body
        // element first, installs the plain sink.
        if (recognized) {
            // The filter is built over the same sink, so output still ends in the same place, only
            // with meta injection added.
            final HtmlContentFilter<N, A> filter = new HtmlContentFilter<N, A>(m_sink, m_atomBridge);
            m_source.setSequenceHandler(filter);
            // This event arrived here, not at the filter, so it is replayed into the filter; html
            // is not head, so nothing is armed yet.
            filter.startElement(namespaceURI, localName, prefix, xsiType);
        } else {
            // Anything not recognized is sent to the sink unfiltered.
            m_source.setSequenceHandler(m_sink);
            m_sink.startElement(namespaceURI, localName, prefix, xsiType);
        }
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix) throws ErrException {
        // Same decision as the typed overload, without the xsi type.
        boolean recognized = false;
        if ("".equals(namespaceURI)) {
            if (localName.toString().equalsIgnoreCase("html")) {
                recognized = m_leadingWhitespace; // only whitespace text seen so far
            }
        }
        if (recognized) {
            final HtmlContentFilter<N, A> filter = new HtmlContentFilter<N, A>(m_sink, m_atomBridge);
            m_source.setSequenceHandler(filter);
            filter.startElement(namespaceURI, localName, prefix);
        } else {
            m_source.setSequenceHandler(m_sink);
            m_sink.startElement(namespaceURI, localName, prefix);
        }
    }

    @Override
    public void text(final List<? extends A> content) throws ErrException {
        // Typed text is tested through the atom bridge; any non-whitespace content turns
        // recognition off.
        if (!WhiteSpaceRecognizer.isWhiteSpace(content, m_atomBridge)) {
            m_leadingWhitespace = false;
        }
        m_sink.text(content);
    }

    @Override
    public void text(final String content) throws ErrException {
        // Example: "  \n" keeps the flag and " a" clears it; the text is forwarded either way.
        if (!WhiteSpaceRecognizer.isWhiteSpace(content)) {
            m_leadingWhitespace = false;
        }
        m_sink.text(content);
    }

    @Override
    public void atom(final A value) {
        m_sink.atom(value);
    }

    @Override
    public ItemIterable<N, A> getItems() {
        return m_sink.getItems();
    }

    @Override
    public void reset() {
        m_sink.reset();
    }
}
