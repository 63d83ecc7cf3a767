/*
 * Lets code that writes to an XPathSequenceHandler feed a plain SequenceHandler. Nearly every
 * event, including close and flush, is forwarded unchanged to the wrapped handler. A lone atom is
 * wrapped by the atom bridge and sent as text. The builder side is not supported (reset does
 * nothing and getItems throws), so results can only be streamed onward, never collected.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public class XPathSequenceHandler2SequenceHandlerAdapter<N, A>
    implements XPathSequenceHandler<N, A>
{
    private final SequenceHandler<A> m_handler;
    private final AtomBridge<A> m_atomBridge;

    public XPathSequenceHandler2SequenceHandlerAdapter(final SequenceHandler<A> contentHandler, AtomBridge<A> atomBridge)
    {
        // Both the handler and the atom bridge are required; the bridge is used only by atom.
        m_handler = PreCondition.assertNotNull(contentHandler);
        m_atomBridge = PreCondition.assertNotNull(atomBridge);
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type)
        throws
            GenXDMException
    {
        // Typed attribute data and its type name pass through without conversion, so they must
        // already be in this handler's atom type A.
        m_handler.attribute(namespaceURI, localName, prefix, data, type);
    }

    @Override
    public void startElement(String namespaceURI, String localName, String prefix, QName type)
        throws
            GenXDMException
    {
        m_handler.startElement(namespaceURI, localName, prefix, type);
    }

    @Override
    public void text(List<? extends A> data)
        throws
            GenXDMException
    {
        // Typed text is forwarded as the same list, with no atom conversion.
        m_handler.text(data);
    }

    @Override
    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type)
        throws
            GenXDMException
    {
        // The DTD-typed attribute variant is forwarded with its string value as it is.
        m_handler.attribute(namespaceURI, localName, prefix, value, type);
    }

    @Override
    public void comment(String value)
        throws
            GenXDMException
    {
        m_handler.comment(value);
    }

    @Override
    public void endDocument()
        throws
            GenXDMException
    {
        m_handler.endDocument();
    }

    @Override
    public void endElement()
        throws
            GenXDMException
    {
        m_handler.endElement();
    }

    @Override
    public void namespace(String prefix, String namespaceURI)
        throws
            GenXDMException
    {
        m_handler.namespace(prefix, namespaceURI);
    }

    @Override
    public void processingInstruction(String target, String data)
        throws
            GenXDMException
    {
        m_handler.processingInstruction(target, data);
    }

    @Override
    public void startDocument(URI documentURI, String docTypeDecl)
        throws
            GenXDMException
    {
        m_handler.startDocument(documentURI, docTypeDecl);
    }

    @Override
    public void startElement(String namespaceURI, String localName, String prefix)
        throws
            GenXDMException
    {
        m_handler.startElement(namespaceURI, localName, prefix);
    }

    @Override
    public void text(String data)
        throws
            GenXDMException
    {
        m_handler.text(data);
    }

    @Override
    public void close()
        throws
            IOException
    {
        // Closing or flushing this adapter closes or flushes the wrapped handler itself.
        m_handler.close();
    }

    @Override
    public void flush()
        throws
            IOException
    {
        m_handler.flush();
    }

    /**
     * Does nothing, since no items are collected here.
     */
    public void reset()
    {
        // not a builder, pointless.
    }

    @Override
    public void atom(A a)
    {
        // A single atom is wrapped by the atom bridge and sent through text, so it reaches the
        // handler as text content rather than as a separate atom event.
        m_handler.text(m_atomBridge.wrapAtom(a));
    }

    @Override
    public ItemIterable<N, A> getItems()
    {
        // Callers must not expect a collected sequence; every call throws
        // UnsupportedOperationException.
        throw new java.lang.UnsupportedOperationException("Not a builder...");
    }
}
