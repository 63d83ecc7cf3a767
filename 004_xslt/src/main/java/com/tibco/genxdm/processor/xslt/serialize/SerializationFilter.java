/*
 * Passes sequence events from an XSLT transformation to a handler it builds on the given
 * XMLStreamWriter, and holds a full set of serialization parameters that callers set and read
 * back. Only two parameters change the event flow. With omit-XML-declaration on, startDocument is
 * not forwarded at all. With indent on, start tags, comments and processing instructions are
 * preceded by a text event holding a newline and three spaces per open element. A stack with one
 * flag per open element records whether the element received a child element, comment or
 * processing instruction; together with the nesting level and a saw-text flag, it decides whether
 * a closing tag gets its own indented line.
 */
package com.tibco.genxdm.processor.xslt.serialize;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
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
 * Sequence handler that forwards events to an XMLStreamWriter, applying the
 * configured serialization parameters (indentation and omission of the XML
 * declaration).
 */
public class SerializationFilter<N, A> implements SerializationParamsConfigure,
		XPathSequenceHandler<N, A> {
	/**
	 * Built in the constructor over the writer; every event and all indentation whitespace are
	 * sent here, and flush and close are delegated to it as well.
	 */
	private final SequenceHandler<A> m_downstream;
	/**
	 * Read only by atom, to wrap a single atomic value for the downstream text call.
	 */
	private final AtomBridge<A> m_atomBridge;

	/**
	 * The event methods read m_indent, so it must not change while events flow: the stack is
	 * pushed and popped only when it is true, and turning it on between a start tag and its end
	 * tag makes endElement pop an empty Stack, which throws EmptyStackException.
	 */
	private boolean m_indent, m_bom;
	/**
	 * Held for callers of the getters only; no event method consults this field or the other
	 * parameter fields apart from m_indent and m_omitXMLDeclaration.
	 */
	private Iterable<QName> m_cdataSectionElements;
	private String m_doctypePublic, m_doctypeSystem;
	private String m_encoding;
	private boolean m_escapeURIAttributes;
	private boolean m_includeContentType;
	private QName m_method;
	private String m_normalizationForm;
	/**
	 * Read through its getter by startDocument to decide whether that event is forwarded.
	 */
	private boolean m_omitXMLDeclaration;
	private Standalone m_standalone;
	private boolean m_undeclarePrefixes;
	private Map<Character, String> m_useCharacterMaps;
	private String m_version;
	private String m_mediaType;

	public SerializationFilter(final XMLStreamWriter writer,
			final AtomBridge<A> atomBridge,
			@SuppressWarnings("unused") final Emulation emulation) {
		m_atomBridge = atomBridge;
		m_downstream = new SequenceHandlerOnXmlStreamWriter<A>(writer,
				atomBridge);
	}

	public boolean getByteOrderMark() {
		return m_bom;
	}

	public Iterable<QName> getCDataSectionElements() {
		return m_cdataSectionElements;
	}

	public String getDoctypePublic() {
		return m_doctypePublic;
	}

	public String getDoctypeSystem() {
		return m_doctypeSystem;
	}

	public String getEncoding() {
		return m_encoding;
	}

	public boolean getEscapeURIAttributes() {
		return m_escapeURIAttributes;
	}

	public boolean getIncludeContentType() {
		return m_includeContentType;
	}

	public boolean getIndent() {
		return m_indent;
	}

	public String getMediaType() {
		return m_mediaType;
	}

	public QName getMethod() {
		return m_method;
	}

	/**
	 * Always null; this class has no field or setter for namespace hints.
	 */
	public NamespaceContext getNamespaceContextHints() {
		return null;
	}

	public String getNormalizationForm() {
		return m_normalizationForm;
	}

	public boolean getOmitXMLDeclaration() {
		return m_omitXMLDeclaration;
	}

	public Standalone getStandalone() {
		return m_standalone;
	}

	public boolean getUndeclarePrefixes() {
		return m_undeclarePrefixes;
	}

	public Map<Character, String> getUseCharacterMaps() {
		return m_useCharacterMaps;
	}

	public String getVersion() {
		return m_version;
	}

	public void setByteOrderMark(final boolean byteOrderMark) {
		m_bom = byteOrderMark;
	}

	public void setCDataSectionElements(
			final Iterable<QName> cdataSectionElements) {
		m_cdataSectionElements = cdataSectionElements;
	}

	public void setDoctypePublic(final String doctype) {
		m_doctypePublic = doctype;
	}

	public void setDoctypeSystem(final String doctype) {
		m_doctypeSystem = doctype;
	}

	public void setEncoding(final String encoding) {
		m_encoding = encoding;
	}

	public void setEscapeURIAttributes(final boolean esapeURIAttributes) {
		m_escapeURIAttributes = esapeURIAttributes;
	}

	public void setIncludeContentType(final boolean includeContentType) {
		m_includeContentType = includeContentType;
	}

	public void setIndent(final boolean indent) {
		m_indent = indent;
	}

	public void setMediaType(final String mediaType) {
		m_mediaType = mediaType;
	}

	public void setMethod(final QName method) {
		m_method = method;
	}

	public void setNormalizationForm(final String normalizationForm) {
		m_normalizationForm = normalizationForm;
	}

	public void setOmitXMLDeclaration(final boolean omitXMLDeclaration) {
		m_omitXMLDeclaration = omitXMLDeclaration;
	}

	public void setStandalone(final Standalone standalone) {
		m_standalone = standalone;
	}

	public void setUndeclarePrefixes(final boolean undeclarePrefixes) {
		m_undeclarePrefixes = undeclarePrefixes;
	}

	public void setUseCharacterMaps(final Map<Character, String> useCharacterMaps) {
		m_useCharacterMaps = useCharacterMaps;
	}

	public void setVersion(final String version) {
		m_version = version;
	}

	@Override
	public void attribute(String namespaceURI, String localName, String prefix,
			String value, DtdAttributeKind type) throws GenXDMException {
		m_downstream.attribute(namespaceURI, localName, prefix, value, type);
	}

	@Override
	public void comment(final String value) throws GenXDMException {
		// The newline comes first so the comment starts on its own line at the current depth.
		if (m_indent) {
			nlindent();
		}

		m_downstream.comment(value);

		// Marks the enclosing element as having a child, so its end tag moves to a new line; the
		// empty check covers a comment outside any element.
		if (m_indent) {
			if (!m_hasChildren.isEmpty() && !m_hasChildren.peek()) {
				m_hasChildren.pop();
				m_hasChildren.push(true);
			}
		}
	}

	@Override
	public void endDocument() throws GenXDMException {
		m_downstream.endDocument();
	}

	@Override
	public void endElement() throws GenXDMException {
		if (m_indent) {
			// A true flag means a child element, comment or processing instruction was written
			// inside this element.
			final boolean isBreeder = m_hasChildren.pop();
			m_level = m_level - 1;

			// The end tag gets its own line only when the element had such a child and no text
			// arrived since the last start or end tag; for <a><b/></a> from level 0, b pops false
			// and closes inline, while a pops true, the level drops to 0, and "\n" is written
			// before </a>.
			if (!m_containsText) {
				if (isBreeder) {
					nlindent();
				}
			}

			m_downstream.endElement();
			// Cleared so that text inside a child does not stop the parent's end tag from being
			// indented, as in <a><b>x</b></a>.
			m_containsText = false;
		} else {
			m_downstream.endElement();
		}
	}

	@Override
	public void namespace(String prefix, final String namespaceURI)
			throws GenXDMException {
		m_downstream.namespace(prefix, namespaceURI);
	}

	@Override
	public void processingInstruction(String target, String data)
			throws GenXDMException {
		if (m_indent) {
			nlindent();

			m_downstream.processingInstruction(target, data);

			if (!m_hasChildren.isEmpty() && !m_hasChildren.peek()) {
				m_hasChildren.pop();
				m_hasChildren.push(true);
			}
		} else {
			m_downstream.processingInstruction(target, data);
		}
	}

	@Override
	public void startDocument(URI documentURI, String docTypeDecl)
			throws GenXDMException {
		// When the declaration is omitted, the whole event, including documentURI and docTypeDecl,
		// is withheld from the downstream handler, while endDocument is still forwarded.
		if (!getOmitXMLDeclaration()) {
			m_downstream.startDocument(documentURI, docTypeDecl);
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String prefix) throws GenXDMException {
		if (m_indent) {
			// The root element also gets a newline before it, since level 0 still yields "\n".
			nlindent();

			m_downstream.startElement(namespaceURI, localName, prefix);

			// Reset so that text seen before this start tag does not count for the new element.
			m_containsText = false;

			// Flags the parent as having a child; the stack is empty only for a top-level element.
			if (!m_hasChildren.isEmpty()) {
				if (!m_hasChildren.peek()) {
					m_hasChildren.pop();
					m_hasChildren.push(true);
				}
			}

			// Level and stack grow together here and shrink together in endElement, so the stack
			// size equals m_level while indenting.
			m_level = m_level + 1;
			m_hasChildren.push(false);
		} else {
			m_downstream.startElement(namespaceURI, localName, prefix);
		}
	}

	@Override
	public void text(String data) throws GenXDMException {
		m_downstream.text(data);

		if (m_indent) {
			// Any text, even whitespace, suppresses the newline before the enclosing end tag.
			m_containsText = true;
		}
	}

	@Override
	public void close() throws IOException {
		m_downstream.close();
	}

	@Override
	public void flush() throws IOException {
		m_downstream.flush();
	}

	public void attribute(String namespaceURI, String localName, String prefix,
			List<? extends A> content, QName type) throws GenXDMException {
		m_downstream.attribute(namespaceURI, localName, prefix, content, type);
	}

	public void startElement(String namespaceURI, String localName,
			String prefix, QName type) throws GenXDMException {
		// Same indentation steps as the untyped startElement, with the type passed on.
		if (m_indent) {
			nlindent();

			m_downstream.startElement(namespaceURI, localName, prefix, type);

			m_containsText = false;

			if (!m_hasChildren.isEmpty()) {
				if (!m_hasChildren.peek()) {
					m_hasChildren.pop();
					m_hasChildren.push(true);
				}
			}

			m_level = m_level + 1;
			m_hasChildren.push(false);
		} else {
			m_downstream.startElement(namespaceURI, localName, prefix, type);
		}
	}

	public void text(final List<? extends A> value) throws GenXDMException {
		m_downstream.text(value);

		if (m_indent) {
			m_containsText = true;
		}
	}

	public void atom(A atom) {
		// Unlike text, this sets no m_containsText and writes no indentation.
		m_downstream.text(m_atomBridge.wrapAtom(atom));
	}

	/**
	 * Keeps the indentation stack and level as they are.
	 */
	public void reset() {
	}

	public ItemIterable<N, A> getItems() {
		// This handler writes to a stream and collects no items to return.
		throw new UnsupportedOperationException("Not a builder...");
	}

	/**
	 * Three spaces per nesting level.
	 */
	private static final String INDENT_CHARS = "   ";
	/**
	 * Reused by nlindent, which empties it on each call.
	 */
	private final StringBuilder m_ws = new StringBuilder();
	private final Stack<Boolean> m_hasChildren = new Stack<Boolean>();

	private int m_level = 0;
	private boolean m_containsText = false;

	/**
	 * Sends the separator as an ordinary text event; at m_level 2 that is "\n" followed by six
	 * spaces, and it leaves m_containsText untouched, so indentation never counts as content.
	 */
	private void nlindent() {
		m_ws.delete(0, m_ws.length());
		m_ws.append("\n");

		for (int i = 0; i < m_level; ++i) {
			m_ws.append(INDENT_CHARS);
		}

		m_downstream.text(m_ws.toString());
	}
}
