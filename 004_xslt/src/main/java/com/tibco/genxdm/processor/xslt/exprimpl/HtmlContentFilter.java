/*
 * Wraps a downstream sequence handler, forwards its events, and injects one meta element as the
 * first child of any element whose local name is head, in any letter case. Starting such an
 * element only sets m_metaElementPending. flushMetaElement writes the element on the next comment,
 * processing instruction, text, start or end of element, so attributes and namespaces that follow
 * the head start still reach head itself. startDocument clears the flag. Attribute, namespace,
 * atom, close, flush and endDocument events leave the flag as it is.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Passes all events on to the next handler and, right after the start of a head element, inserts a
 * <meta content="text/html; charset=UTF-8" http-equiv="Content-Type"> element before any following content.
 */
final class HtmlContentFilter<N, A> implements XPathSequenceHandler<N, A> {
    /**
     * Builds the string atoms used as the values of the injected element's two attributes.
     */
    private final AtomBridge<A> m_atomBridge;
    /**
     * True from the start of a head element until the next flushing event; set by both
     * startElement overloads and cleared by flushMetaElement and startDocument.
     */
    private boolean m_metaElementPending;
    /**
     * Receives every event, including the injected element.
     */
    private final XPathSequenceHandler<N, A> m_next;

    /**
     * The casts restore the generic types of the values returned by
     * PreCondition.assertArgumentNotNull.
     */
    @SuppressWarnings("unchecked")
    public HtmlContentFilter(final XPathSequenceHandler<N, A> next, final AtomBridge<A> atomBridge)
    {
        m_next = (XPathSequenceHandler<N, A>) PreCondition.assertArgumentNotNull(next);
        m_atomBridge = (AtomBridge<A>) PreCondition.assertArgumentNotNull(atomBridge);
    }

    /**
     * Attributes do not flush, so the injected element can never land between head and head's own
     * attributes.
     */
    @Override
    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final List<? extends A> typedValue,
                          final QName attributeType) throws ErrException {
        m_next.attribute(namespaceURI, localName, prefix, typedValue, attributeType);
    }

    @Override
    public void attribute(final String namespaceURI,
                          final String localName,
                          final String prefix,
                          final String untypedAtomic,
                          final DtdAttributeKind attributeType) throws ErrException {
        m_next.attribute(namespaceURI, localName, prefix, untypedAtomic, attributeType);
    }

    @Override
    public void close() throws IOException {
        m_next.close();
    }

    @Override
    public void comment(final String content) throws ErrException {
        flushMetaElement();
        m_next.comment(content);
    }

    /**
     * Does not flush, so a pending element is only written if a flushing event arrives before the
     * document ends.
     */
    @Override
    public void endDocument() throws ErrException {
        m_next.endDocument();
    }

    @Override
    public void endElement() throws ErrException {
        // Flushing here puts the element inside an empty head, just before its end, e.g.
        // <head></head> becomes <head><meta .../></head>.
        flushMetaElement();
        m_next.endElement();
    }

    @Override
    public void flush() throws IOException {
        m_next.flush();
    }

    @Override
    public void namespace(final String prefix, final String namespaceURI) throws ErrException {
        m_next.namespace(prefix, namespaceURI);
    }

    @Override
    public void processingInstruction(final String target, final String content) throws ErrException {
        flushMetaElement();
        m_next.processingInstruction(target, content);
    }

    @Override
    public void startDocument(final URI baseURI, final String docTypeDeclaration) throws ErrException {
        // Clears a flag left over from an earlier document that ended with a head still pending.
        m_metaElementPending = false;
        m_next.startDocument(baseURI, docTypeDeclaration);
    }

    @Override
    public void startElement(final String namespaceURI,
                             final String localName,
                             final String prefix,
                             final QName xsiType) throws ErrException {
        // Flushing first places the element ahead of a nested start, e.g. <head><title> yields
        // head, then meta, then title.
        flushMetaElement();
        m_next.startElement(namespaceURI, localName, prefix, xsiType);
        // Only the local name is checked, so a head in any namespace or case, such as HEAD, arms
        // the injection, and a nested head arms it again.
        if (localName.toString().equalsIgnoreCase("head")) {
            m_metaElementPending = true;
        }
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix) throws GenXDMException {
        flushMetaElement();
        m_next.startElement(namespaceURI, localName, prefix);
        // Same test as the typed overload, so both entry points arm the injection alike.
        if (localName.toString().equalsIgnoreCase("head")) {
            m_metaElementPending = true;
        }
    }

    @Override
    public void text(final List<? extends A> content) throws ErrException {
        flushMetaElement();
        m_next.text(content);
    }

    @Override
    public void text(final String content) throws ErrException {
        flushMetaElement();
        m_next.text(content);
    }

    @Override
    public void atom(final A value) throws GenXDMException {
        // Atoms pass through without flushing, like attributes and namespaces.
        m_next.atom(value);
    }

    @Override
    public ItemIterable<N, A> getItems() {
        return m_next.getItems();
    }

    @Override
    public void reset() {
        m_next.reset();
    }

    /**
     * Flushes a pending META element back downstream, if we're waiting.
     * 
     * @throws ErrException
     */
    private void flushMetaElement() throws ErrException {
        // Runs only when armed, and the flag is cleared at the end, so each armed head yields
        // exactly one meta element.
        if (m_metaElementPending) {
            // Uses the three-argument start, so the injected element carries no xsi type.
            m_next.startElement("", "meta", "");
            {
                // Each value is a single string atom wrapped into a list and sent with a null
                // attribute type.
                final List<? extends A> content = m_atomBridge.wrapAtom(m_atomBridge.createString("text/html; charset=UTF-8"));
                m_next.attribute("", "content", "", content, null);
            }
            {
                final List<? extends A> content = m_atomBridge.wrapAtom(m_atomBridge.createString("Content-Type"));
                m_next.attribute("", "http-equiv", "", content, null);
            }
            m_next.endElement();
            m_metaElementPending = false;
        }
    }
}
