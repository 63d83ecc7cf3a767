/*
 * Passes every sequence event to a SequenceHandlerOnXmlStreamWriter built over the caller's
 * writer, and keeps the state that indentation needs. m_level holds the current depth.
 * m_hasChildren holds one flag per open element, set once it receives an element, comment or
 * processing instruction. m_containsText records text seen since the last start or end tag. With
 * indent on, startElement and endElement must be balanced and indent must not change in between,
 * because endElement pops the stack that startElement pushed.
 */
package com.tibco.genxdm.processor.xslt;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.output.SequenceHandlerOnXmlStreamWriter;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * Sequence handler that forwards every event to a handler writing to the given XMLStreamWriter.
 * When indent is on, it inserts line breaks and indentation before markup. It also stores the
 * serialization parameters; of these, only indent, method and omit-XML-declaration are read by
 * the event methods.
 */
class SerializationFilter<N, A> implements SerializationParamsConfigure, XPathSequenceHandler<N, A>
{
	private final SequenceHandler<A> m_downstream;
	private final XMLStreamWriter m_writer;
	private final AtomBridge<A> m_atomBridge;

	/**
	 * The writer is kept apart from the downstream handler so that text() can write to it directly
	 * under the text method.
	 */
	public SerializationFilter(final XMLStreamWriter writer, final AtomBridge<A> atomBridge, final Emulation emulation)
	{
		m_writer = writer;
		m_atomBridge = atomBridge;
		m_downstream = new SequenceHandlerOnXmlStreamWriter<A>(writer, atomBridge);
	}

	private boolean m_indent;
	private boolean m_bom;
	private Iterable<QName> m_cdataSectionElements;
	private String m_doctypePublic;
	private String m_doctypeSystem;
	private String m_encoding;
	private boolean m_escapeURIAttributes;
	private boolean m_includeContentType;
	/**
	 * A null method equals neither METHOD_TEXT nor METHOD_HTML, so with no method set, events take
	 * the XML path.
	 */
	private QName m_method;
	private String m_normalizationForm;
	private boolean m_omitXMLDeclaration;
	private Standalone m_standalone;
	private boolean m_undeclarePrefixes;
	private Map<Character, String> m_useCharacterMaps;
	private String m_version;
    private String m_mediaType;

	/**
	 * One unit per open element: depth 2 gives a newline followed by six spaces.
	 */
	private static final String INDENT_CHARS = "   ";

	/**
	 * These QNames have no namespace, and QName.equals compares namespace and local part, so only
	 * an unqualified "text" or "html" method matches.
	 */
	private static final QName METHOD_TEXT = new QName("text");
	private static final QName METHOD_HTML = new QName("html");

	public boolean getByteOrderMark()
    {
        return m_bom;
    }

	public Iterable<QName> getCDataSectionElements()
	{
		return m_cdataSectionElements;
	}

	public String getDoctypePublic()
	{
		return m_doctypePublic;
	}

	public String getDoctypeSystem()
	{
		return m_doctypeSystem;
	}

	public String getEncoding()
	{
		return m_encoding;
	}

	public boolean getEscapeURIAttributes()
	{
		return m_escapeURIAttributes;
	}

	public boolean getIncludeContentType()
	{
		return m_includeContentType;
	}

	public boolean getIndent()
	{
		return m_indent;
	}
	
	public String getMediaType()
    {
        return m_mediaType;
    }

	public QName getMethod()
	{
		return m_method;
	}

	public String getNormalizationForm()
	{
		return m_normalizationForm;
	}

	public boolean getOmitXMLDeclaration()
	{
		return m_omitXMLDeclaration;
	}

	public Standalone getStandalone()
	{
		return m_standalone;
	}

	public boolean getUndeclarePrefixes()
	{
		return m_undeclarePrefixes;
	}

	public Map<Character, String> getUseCharacterMaps()
	{
		return m_useCharacterMaps;
	}

	public String getVersion()
	{
		return m_version;
	}

	public void setByteOrderMark(final boolean byteOrderMark)
	{
		m_bom = byteOrderMark;
	}

	public void setCDataSectionElements(final Iterable<QName> cdataSectionElements)
	{
		m_cdataSectionElements = cdataSectionElements;
	}

	public void setDoctypePublic(final String doctype)
	{
		m_doctypePublic = doctype;
	}

	public void setDoctypeSystem(final String doctype)
	{
		m_doctypeSystem = doctype;
	}

	public void setEncoding(final String encoding)
	{
		m_encoding = encoding;
	}

	public void setEscapeURIAttributes(final boolean esapeURIAttributes)
	{
		m_escapeURIAttributes = esapeURIAttributes;
	}

	public void setIncludeContentType(final boolean includeContentType)
	{
		m_includeContentType = includeContentType;
	}

	public void setIndent(final boolean indent)
	{
		m_indent = indent;
	}
	
	public void setMediaType(final String mediaType)
	{
	    m_mediaType = mediaType;
	}

	public void setMethod(final QName method)
	{
		m_method = method;
	}

	public void setNormalizationForm(final String normalizationForm)
	{
		m_normalizationForm = normalizationForm;
	}

	public void setOmitXMLDeclaration(final boolean omitXMLDeclaration)
	{
		m_omitXMLDeclaration = omitXMLDeclaration;
	}

	public void setStandalone(final Standalone standalone)
	{
		m_standalone = standalone;
	}

	public void setUndeclarePrefixes(final boolean undeclarePrefixes)
	{
		m_undeclarePrefixes = undeclarePrefixes;
	}

	public void setUseCharacterMaps(final Map<Character, String> useCharacterMaps)
	{
		m_useCharacterMaps = useCharacterMaps;
	}

	public void setVersion(final String version)
	{
		m_version = version;
	}

	public void attribute(final String namespaceURI, final String localName, final String prefix, final String value,
			final DtdAttributeKind type) throws GenXDMException
	{
		m_downstream.attribute(namespaceURI, localName, prefix, value, type);
	}

	/**
	 * Reused by nlindent, which clears it on each call.
	 */
	private final StringBuilder m_ws = new StringBuilder();
	/**
	 * The top entry belongs to the innermost open element; false until that element gets markup,
	 * which later decides whether its end tag goes on a new line.
	 */
	private final Stack<Boolean> m_hasChildren = new Stack<Boolean>();
	private int m_level = 0;
	/**
	 * Set by text and cleared by each start and end tag; while it is true, endElement writes no
	 * break, so content such as <a>x</a> keeps its text exactly.
	 */
	private boolean m_containsText = false;

	public void comment(final String value) throws GenXDMException
	{
		if (m_indent)
		{
			nlindent();
		}
		m_downstream.comment(value);
		if (m_indent)
		{
			// The stack is empty for a comment outside any element, and then no flag is changed.
			if (!m_hasChildren.isEmpty() && !m_hasChildren.peek().booleanValue())
			{
				m_hasChildren.pop();
				m_hasChildren.push(true);
			}
		}
	}

	/**
	 * Forwarded even when startDocument skipped the downstream call.
	 */
	public void endDocument() throws GenXDMException
	{
		m_downstream.endDocument();
	}

	/**
	 * Trace for <a><b/></a>: start a writes "\n" at depth 0; start b writes "\n" plus three spaces
	 * and flags a; end b pops false and writes no break; end a pops true and writes "\n" before
	 * </a>.
	 */
	public void endElement() throws GenXDMException
	{
		if (m_indent)
		{
			final boolean isBreeder = m_hasChildren.pop();
			m_level--;
			if (!(m_containsText) && isBreeder)
			{
				nlindent();
			}
			m_downstream.endElement();
			// Cleared so that after <b>x</b> the parent's end tag still gets its break: in
			// <a><b>x</b></a> a break comes before </a>.
			m_containsText = false;
		}
		else
		{
			m_downstream.endElement();
		}
	}

	public void namespace(final String prefix, final String namespaceURI) throws GenXDMException
	{
		m_downstream.namespace(prefix, namespaceURI);
	}

	public void processingInstruction(final String target, final String data) throws GenXDMException
	{
		if (m_indent)
		{
			nlindent();
			m_downstream.processingInstruction(target, data);
			// Same parent flagging as in comment: a processing instruction counts as markup, so
			// the parent's end tag goes on its own line.
			if (!m_hasChildren.isEmpty() && !m_hasChildren.peek().booleanValue())
			{
				m_hasChildren.pop();
				m_hasChildren.push(true);
			}
		}
		else
		{
			m_downstream.processingInstruction(target, data);
		}
	}

	public void startDocument(final URI documentURI, final String docTypeDecl) throws GenXDMException
	{
		// Omitting the XML declaration skips startDocument downstream entirely, so the document
		// URI and doctype are dropped too. endDocument is still forwarded. The text and html
		// methods write no XML declaration.
		if (!getOmitXMLDeclaration() && !METHOD_TEXT.equals(m_method) && !METHOD_HTML.equals(m_method))
		{
			m_downstream.startDocument(documentURI, docTypeDecl);
		}
	}

	/**
	 * The break is written even before the root element, so indented output starts with a newline.
	 */
	public void startElement(final String namespaceURI, final String localName, final String prefix)
			throws GenXDMException
	{
		if (m_indent)
		{
			nlindent();
			m_downstream.startElement(namespaceURI, localName, prefix);
			m_containsText = false;
			// Empty only for a top-level element, which has no parent to flag.
			if (!m_hasChildren.isEmpty())
			{
				if (!m_hasChildren.peek().booleanValue())
				{
					m_hasChildren.pop();
					m_hasChildren.push(true);
				}
			}
			m_level++;
			// The new element starts with no children; endElement pops this entry.
			m_hasChildren.push(false);
		}
		else
		{
			m_downstream.startElement(namespaceURI, localName, prefix);
		}
	}

	public void text(final String data) throws GenXDMException
	{
		// Text is written as is, with no break or indentation before it. The text method writes it
		// unescaped: writeDTD puts its string out verbatim.
		if (METHOD_TEXT.equals(m_method))
		{
			try
			{
				m_writer.writeDTD(data);
			}
			catch (final XMLStreamException e)
			{
				throw new GenXDMException(e);
			}
		}
		else
		{
			m_downstream.text(data);
		}
		// Only tracked when indenting, since m_containsText is read only by the indenting branch
		// of endElement.
		if (m_indent)
		{
			m_containsText = true;
		}
	}

	public void close() throws IOException
    {
        m_downstream.close();
    }

	public void flush() throws IOException
    {
        m_downstream.flush();
    }

    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type)
            throws GenXDMException
    {
        m_downstream.attribute(namespaceURI, localName, prefix, data, type);
    }

	/**
	 * Same bookkeeping as the untyped startElement; the two must change together, or typed and
	 * untyped elements would indent differently.
	 */
	public void startElement(final String namespaceURI, final String localName, final String prefix, final QName type)
			throws GenXDMException
	{
		if (m_indent)
		{
			nlindent();
			m_downstream.startElement(namespaceURI, localName, prefix, type);
			m_containsText = false;
			if (!m_hasChildren.isEmpty())
			{
				if (!m_hasChildren.peek().booleanValue())
				{
					m_hasChildren.pop();
					m_hasChildren.push(true);
				}
			}
			m_level++;
			m_hasChildren.push(false);
		}
		else
		{
			m_downstream.startElement(namespaceURI, localName, prefix, type);
		}
	}

	/**
	 * This overload always goes downstream, whatever the method is.
	 */
	public void text(final List<? extends A> data) throws GenXDMException
	{
		m_downstream.text(data);
		if (m_indent)
		{
			m_containsText = true;
		}
	}
	
	public void reset()
    {
    }
	
	/**
	 * wrapAtom turns the single value into the list form that the typed text overload takes.
	 */
	public void atom(final A value)
    {
        m_downstream.text(m_atomBridge.wrapAtom(value));
    }
	
	/**
	 * The filter streams events out and keeps no items to return.
	 */
	public ItemIterable<N, A> getItems()
    {
        throw new UnsupportedOperationException("Not a builder...");
    }

	/**
	 * Writes the break through m_downstream.text rather than this.text, so whitespace added for
	 * indentation never sets m_containsText. Example: at depth 1 it writes "\n" and three spaces.
	 */
	private void nlindent()
	{
		m_ws.delete(0, m_ws.length());
		m_ws.append("\n");
		for (int i = 0; i < m_level; i++)
			m_ws.append(INDENT_CHARS);
		m_downstream.text(m_ws.toString());
	}
}
