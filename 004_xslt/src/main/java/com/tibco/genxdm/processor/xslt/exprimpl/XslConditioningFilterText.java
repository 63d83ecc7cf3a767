/*
 * Passes only text on to the wrapped ContentHandler and drops all other content. Strings go
 * through unchanged, and atomic values are first turned into strings with GxSupport and the stored
 * emulation and atom bridge. Document start and end, flush and close are passed on, so the wrapped
 * handler still sees a complete document. Elements, attributes, namespaces, comments, processing
 * instructions and sequence markers are ignored. No items are collected.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/* package */final class XslConditioningFilterText<N, A> implements XPathSequenceHandler<N, A>
{
    /**
     * Used together with m_emulation whenever atomic values are turned into strings in text(List)
     * and textAtom.
     */
    private final AtomBridge<A> m_atomBridge;

    private final Emulation m_emulation;
    /**
     * All text and document lifecycle events are forwarded to this handler.
     */
    private ContentHandler m_next;

    public XslConditioningFilterText(final ContentHandler next, final Emulation emulation, final AtomBridge<A> atomBridge)
    {
        m_next = next;
        m_emulation = emulation;
        m_atomBridge = atomBridge;
    }

    public void atom(final A item)
    {
        // Only the textAtom path takes atomic values here, so a bare atom is rejected with an
        // exception.
        throw new UnsupportedOperationException();
    }

    public void attribute(final String elementNS, final String elementLN, final String elementPH, final List<? extends A> value, final QName type)
    {
        // No-Op
    }

    public void attribute(final String elementNS, final String elementLN, final String elementPH, final String value)
    {
        // No-Op
    }

    public void attribute(final String elementNS, final String elementLN, final String elementPH, final String value, final DtdAttributeKind attType) throws GenXDMException
    {
        // No-Op
    }

    public void close() throws IOException
    {
        m_next.close();
    }

    public void comment(final String text)
    {
        // No-Op
    }

    public void endDocument() throws ErrException
    {
        m_next.endDocument();
    }

    public void endElement()
    {
        // No-Op
    }

    public void endSequence()
    {
        // No-Op
    }

    public void flush() throws IOException
    {
        m_next.flush();
    }

    public void namespace(final String prefix, final String uri)
    {
        // No-Op
    }

    public void processingInstruction(final String target, final String data)
    {
        // No-Op
    }

    public void startDocument(final URI documentURI, final String xmlVersion) throws ErrException
    {
        m_next.startDocument(documentURI, xmlVersion);
    }

    public void startElement(final String elementNS, final String elementLN, final String elementPH, final QName type)
    {
        // No-Op
    }

    public void startElement(final String elementNS, final String elementLN, final String elementPH)
    {
        // No-Op
    }

    public void startSequence()
    {
        // No-Op
    }

    public void text(final List<? extends A> input) throws ErrException
    {
        // A list of atoms is joined into one string, so the wrapped handler receives a single text
        // event for the whole list.
        final String strval = GxSupport.atomsToString(input, m_emulation, m_atomBridge);
        m_next.text(strval);
    }

    public void text(final String text) throws ErrException
    {
        m_next.text(text);
    }

    public void textAtom(final A atomicValue) throws ErrException
    {
        final String strval = GxSupport.atomToString(atomicValue, m_emulation, m_atomBridge);
        m_next.text(strval);
    }

    public ItemIterable<N, A> getItems()
    {
        // Nothing is collected, so there are no items to return.
        return null;
    }

    public void reset()
    {
        // No-Op
    }
}
