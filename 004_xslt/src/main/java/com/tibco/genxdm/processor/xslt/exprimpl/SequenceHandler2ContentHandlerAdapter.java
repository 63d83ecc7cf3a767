/*
 * Adapts an XPath sequence handler onto a plain content handler. Untyped events pass straight
 * through. Typed events drop their type names, and the atom bridge turns their atom values into
 * canonical strings. An atom written on its own becomes a text event. getItems returns null and
 * reset does nothing, so the adapter only streams and never collects a result.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * An adapter that builds the result of an expression using a content handler.
 */
public class SequenceHandler2ContentHandlerAdapter<N, A>
	implements XPathSequenceHandler<N, A>
{
	private final ContentHandler m_handler;

	private final AtomBridge<A> m_atomBridge;

	public SequenceHandler2ContentHandlerAdapter(final ContentHandler contentHandler, final AtomBridge<A> atomBridge)
	{
		// Both collaborators are required; construction fails if either one is null.
		m_handler = PreCondition.assertNotNull(contentHandler);
		m_atomBridge = PreCondition.assertNotNull(atomBridge);
	}

	@Override
	public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> data, final QName qTypeName)
		throws GenXDMException
	{
		// The type name is dropped and the attribute kind is passed as null, so typed attributes
		// arrive as plain strings.
		m_handler.attribute(namespaceURI, localName, prefix, m_atomBridge.getC14NString(data), null);
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String prefix, final QName qTypeName)
		throws GenXDMException
	{
		// The type annotation is dropped, which leaves the same call as the untyped startElement.
		m_handler.startElement(namespaceURI, localName, prefix);
	}

	@Override
	public void text(final List<? extends A> data)
		throws GenXDMException
	{
		// The whole atom list is written as one canonical string in a single text event.
		m_handler.text(m_atomBridge.getC14NString(data));
	}

	@Override
	public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind type)
		throws GenXDMException
	{
		m_handler.attribute(namespaceURI, localName, prefix, value, type);
	}

	@Override
	public void comment(final String value)
		throws GenXDMException
	{
		m_handler.comment(value);
	}

	@Override
	public void endDocument()
		throws GenXDMException
	{
		m_handler.endDocument();
	}

	@Override
	public void endElement()
		throws GenXDMException
	{
		m_handler.endElement();
	}

	@Override
	public void namespace(final String prefix, final String namespaceURI)
		throws GenXDMException
	{
		m_handler.namespace(prefix, namespaceURI);
	}

	@Override
	public void processingInstruction(final String name, final String value)
		throws GenXDMException
	{
		m_handler.processingInstruction(name, value);
	}

	@Override
	public void startDocument(final URI documentUri, final String baseUri)
		throws GenXDMException
	{
		m_handler.startDocument(documentUri, baseUri);
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String prefix)
		throws GenXDMException
	{
		m_handler.startElement(namespaceURI, localName, prefix);
	}

	@Override
	public void text(final String value)
		throws GenXDMException
	{
		m_handler.text(value);
	}

	@Override
	public void close()
		throws IOException
	{
		m_handler.close();
	}

	@Override
	public void flush()
		throws IOException
	{
		m_handler.flush();
	}

	@Override
	public void atom(A atom)
	{
		// A lone atom becomes a text event that holds its canonical form.
		m_handler.text(m_atomBridge.getC14NForm(atom));
	}

	/**
	 * The adapter keeps no collected state, so there is nothing to clear.
	 */
	public void reset()
	{
	}

	@Override
	public ItemIterable<N, A> getItems()
	{
		// Results go to the content handler, so no item sequence is available here.
		return null;
	}
}
