/*
 * Merges each run of adjacent text events, whether typed atom lists or strings, into a single text
 * event on a downstream sequence handler. A lone typed list is held in pendingValue and passed on
 * unchanged, so its atoms stay typed. Once another text event joins the run, every value is
 * rendered as a string into textBuffer. Each structural event (document or element start and end,
 * comment, processing instruction) calls flush first, so buffered text is emitted before that
 * event. Attributes and namespaces pass straight through, and output must be set before any event
 * arrives.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.xpath.v20.shared.SequenceFilter;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * This filter filters adjacent <code>list.of.atomic.value</code> (aka variant
 * item) <code>text</code> and concatenates the fragments into a single
 * <code>text</code> item -- normalizing the output.
 * 
 * The notion of adjacency is that of two successive <code>text</code> events
 * without an intervening structural XML event.
 */
public final class NormalizingContentFilter <N,A> implements SequenceFilter<N,A>
{
	/**
	 * This constructor leaves output null, so setSequenceHandler must be called before any event.
	 */
	public NormalizingContentFilter(final TypedContext<N,A> pcx)
	{
		atomBridge = pcx.getAtomBridge();
	}
	public NormalizingContentFilter(final XPathSequenceHandler<N,A> output, final TypedContext<N,A> pcx)
	{
		this(pcx);
		setSequenceHandler(output);
	}

	@Override
	public void attribute(final String namespaceURI, final String localName, final String prefix, final List<? extends A> data, final QName type) throws ErrException
	{
		output.attribute(namespaceURI, localName, prefix, data, type);
	}

	@Override
	public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind type) throws ErrException
	{
		output.attribute(namespaceURI, localName, prefix, value, type);
	}

	@Override
	public void close() throws IOException
	{
		output.close();
	}

	@Override
	public void comment(final String value)
		{
		try
		{
			// flush declares IOException but this method cannot, so the failure is rethrown as an
			// unchecked GenXDMException; the other structural methods do the same.
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.comment(value);
	}

	@Override
	public void endDocument()
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.endDocument();
	}

	@Override
	public void endElement()
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.endElement();
	}

	@Override
	public void flush() throws IOException
	{
		// pendingValue is non-null only while textBuffer is empty, so at most one of these
		// branches has anything to emit.
		if (pendingValue != null)
		{
			output.text(pendingValue);
			pendingValue = null;
		}
		else if (textBuffer.length() > 0)
		{
			output.text(textBuffer.toString());
			textBuffer.setLength(0);
		}
		// The downstream handler is flushed even when nothing was buffered.
		output.flush();
	}

	@Override
	public void namespace(final String prefix, final String namespaceURI)
	{
		// Passes through without flushing, so pending text stays buffered across namespace and
		// attribute events.
		output.namespace(prefix, namespaceURI);
	}

	@Override
	public void processingInstruction(final String target, final String data)
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.processingInstruction(target, data);
	}

	@Override
	public void setSequenceHandler(final XPathSequenceHandler<N,A> handler)
	{
		this.output = PreCondition.assertArgumentNotNull(handler);
	}

	@Override
	public void startDocument(final URI documentURI, final String docTypeDecl)
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.startDocument(documentURI, docTypeDecl);
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type) throws ErrException
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.startElement(namespaceURI, localName, prefix, type);
	}

	@Override
	public void startElement(final String namespaceURI, final String localName, final String prefix) throws ErrException
	{
		try
		{
			flush();
		}
		catch (final IOException e)
		{
			throw new GenXDMException(e);
		}
		output.startElement(namespaceURI, localName, prefix);
	}


	@Override
    public void text(final List<? extends A> value) throws ErrException
	{
		// The first list of a run is kept as is; a second value turns the run into text. For
		// example, text([1, 2]) then text([3]) buffers "1 2" and then "3", giving "1 23", since no
		// separator is added between lists.
		if (pendingValue == null)
		{
			if (textBuffer.length() == 0)
			{
				pendingValue = value;
			}
			else
			{
				append(value);
			}
		}
		else
		{
			append(pendingValue);
			pendingValue = null;
			append(value);
		}
	}

    @Override
    public void text(final String value) throws ErrException
    {
        // A held list is turned into text first so it keeps its place ahead of the string. For
        // example, text([a, b]) then text("x") yields "a bx".
        if (pendingValue != null)
        {
            append(pendingValue);
            pendingValue = null;
        }
        textBuffer.append(value);
    }

    private void append(final List<? extends A> value)
	{
		// Atoms are written in canonical form with one space between them; an empty list appends
		// nothing.
		final Iterator<? extends A> atoms = value.iterator();
		if ( atoms.hasNext() )
		{
			textBuffer.append(atomBridge.getC14NForm(atoms.next()));
			while ( atoms.hasNext() )
			{
				textBuffer.append(" ");
				textBuffer.append(atomBridge.getC14NForm(atoms.next()));
			}
		}
	}

	/**
	 * Holds the run's first typed list until it is emitted or turned into text.
	 */
	private List<? extends A> pendingValue;

	/**
	 * Collects the run's text once it holds more than one value, and is cleared after each flush.
	 */
	private final StringBuilder textBuffer = new StringBuilder();

	private XPathSequenceHandler<N,A> output;

	private final AtomBridge<A> atomBridge;
}
