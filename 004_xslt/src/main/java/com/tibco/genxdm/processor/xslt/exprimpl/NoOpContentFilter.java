/*
 * Forwards each event it receives to the handler given to setSequenceHandler, and silently drops
 * events while that handler is null, as it is right after construction. The handler can be changed
 * or cleared between events, and each call reads the current value. namespace is the only method
 * that also checks an argument, passing the namespace URI through
 * PreCondition.assertArgumentNotNull before forwarding it.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A filter that passes every event on unchanged to the next handler, if one is set.
 */
final class NoOpContentFilter<N, A> implements SequenceFilter<N, A> {
    /**
     * Null until setSequenceHandler is called; every method tests it first, so a filter with no
     * handler discards events instead of failing.
     */
    private XPathSequenceHandler<N, A> m_next;

    public NoOpContentFilter() {
        //Nothing to do
    }

    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final List<? extends A> typedValue,
                          final QName attributeType) throws ErrException {
        if (m_next != null) {
            m_next.attribute(namespaceURI, localName, prefix, typedValue, attributeType);
        }
    }

    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final String untypedAtomic,
                          final DtdAttributeKind attributeType) throws ErrException {
        if (m_next != null) {
            m_next.attribute(namespaceURI, localName, prefix, untypedAtomic, attributeType);
        }
    }

    /**
     * close and flush are dropped too when no handler is set, so nothing downstream is closed or
     * flushed then.
     */
    public void close() throws IOException {
        if (m_next != null) {
            m_next.close();
        }
    }

    public void comment(final String content) throws ErrException {
        if (m_next != null) {
            m_next.comment(content);
        }
    }

    @Override
    public void endDocument() throws ErrException {
        if (m_next != null) {
            m_next.endDocument();
        }
    }

    public void endElement() throws ErrException {
        if (m_next != null) {
            m_next.endElement();
        }
    }

    public void flush() throws IOException {
        if (m_next != null) {
            m_next.flush();
        }
    }

    public void namespace(final String prefix, final String namespaceURI) throws ErrException {
        if (m_next != null) {
            // The URI check runs only when a handler is set, so while events are being discarded,
            // a null URI goes unreported.
            m_next.namespace(prefix, (String) PreCondition.assertArgumentNotNull(namespaceURI));
        }
    }

    public void processingInstruction(final String target, final String content) throws ErrException {
        if (m_next != null) {
            m_next.processingInstruction(target, content);
        }
    }

    @Override
    public void setSequenceHandler(final XPathSequenceHandler<N, A> handler) {
        // No null check: passing null switches the filter back to discarding events.
        m_next = handler;
    }

    @Override
    public void startDocument(final URI baseURI, final String docTypeDeclaration) throws ErrException {
        if (m_next != null) {
            m_next.startDocument(baseURI, docTypeDeclaration);
        }
    }

    /**
     * Each start overload forwards to its own counterpart, so the handler still sees whether an
     * xsi type was given.
     */
    public void startElement(final String namespaceURI,
                             final String localName,
                             final String prefix,
                             final QName xsiType) throws ErrException {
        if (m_next != null) {
            m_next.startElement(namespaceURI, localName, prefix, xsiType);
        }
    }

    public void startElement(final String namespaceURI, final String localName, final String prefix) throws ErrException {
        if (m_next != null) {
            m_next.startElement(namespaceURI, localName, prefix);
        }
    }

    /**
     * Typed and string text go to the matching overload unchanged; neither form is converted to
     * the other.
     */
    public void text(final List<? extends A> content) throws ErrException {
        if (m_next != null) {
            m_next.text(content);
        }
    }

    public void text(final String content) throws ErrException {
        if (m_next != null) {
            m_next.text(content);
        }
    }
}
