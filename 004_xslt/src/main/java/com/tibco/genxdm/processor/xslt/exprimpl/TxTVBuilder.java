/*
 * Collects a typed value by turning sequence events into additions to a TypedValueBuilder. Atoms
 * and text become entries. Events that would build nodes (documents, elements, attributes,
 * namespaces, comments, processing instructions) throw UnsupportedOperationException. Because
 * getItems returns null, the value must be read from the TypedValueBuilder passed in. The
 * lifecycle calls startSequence, endSequence, flush, close and reset do nothing, so the handler
 * keeps no state of its own.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final class TxTVBuilder<N, A> implements XPathSequenceHandler<N, A>
{

    public TxTVBuilder(final TypedValueBuilder<A> tvb, final AtomBridge<A> atomBridge)
    {
        // Both collaborators are required; a null for either fails here rather than on the first
        // event.
        m_tvb = PreCondition.assertArgumentNotNull(tvb);
        m_atomBridge = PreCondition.assertArgumentNotNull(atomBridge);
    }

    @Override
    public void atom(final A atom)
    {
        // Each atom is wrapped by the atom bridge before being added, so single atoms and text
        // take the same path into the builder.
        m_tvb.add(m_atomBridge.wrapAtom(atom));
    }

    @Override
    public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> data, final QName dataType)
    {
        // Any attribute event fails, as do the other node-building events below; a caller may send
        // only atoms and text.
        throw new UnsupportedOperationException();
    }

    @Override
    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind kind)
    {
        throw new UnsupportedOperationException();
    }

    public void attribute(final String namespaceURI, final String localName, final String prefix, final String untypedAtomic)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close()
    {
    }

    @Override
    public void comment(final String value)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endDocument()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endElement()
    {
        throw new UnsupportedOperationException();
    }

    public void endSequence()
    {
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void namespace(final String prefix, final String uri)
    {
        throw new UnsupportedOperationException();
    }

    public void prefixMapping(final String prefix, final String uri)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void processingInstruction(final String target, final String data)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startDocument(final URI baseURI, final String docTypeDecl)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix, final QName typeName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String prefix)
    {
        throw new UnsupportedOperationException();
    }

    public void startSequence()
    {
    }

    @Override
    public void text(final List<? extends A> value)
    {
        // Typed text is added as the given list of atoms, without conversion or wrapping.
        m_tvb.add(value);
    }

    @Override
    public void text(final String untypedAtomic)
    {
        // The text is stored as an untyped atomic made by createUntypedAtomic.
        m_tvb.add(m_atomBridge.wrapAtom(m_atomBridge.createUntypedAtomic(untypedAtomic)));
    }

    @Override
    public ItemIterable<N, A> getItems()
    {
        // Returns null rather than the collected value; callers read the result from the
        // TypedValueBuilder instead.
        return null;
    }

    public void reset()
    {

    }

    /**
     * Package-private fields, set once in the constructor and never reassigned.
     */
    final AtomBridge<A> m_atomBridge;
    final TypedValueBuilder<A> m_tvb;
}
