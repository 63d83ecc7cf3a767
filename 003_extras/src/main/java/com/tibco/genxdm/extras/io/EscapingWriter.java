/*
 * Turns ContentHandler events into XML text on a Writer. Each start tag is left open so that
 * attribute and namespace calls can append to it; the next content event closes it with ">", or
 * endElement closes it as " />" when nothing came between. Because of this, attribute and
 * namespace must follow startElement before any text, comment, processing instruction or child
 * element. The elementNames stack supplies end-tag names. The cdataStack tracks open elements
 * named in the CDATA set; while one is open, text is written as CDATA sections, and otherwise it
 * is escaped by XmlEncoder.
 */
package com.tibco.genxdm.extras.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.processor.output.XmlEncoder;

/**
 * An XML serialiser that writes to stream or writer with escaping of XML markup characters.
 */
public class EscapingWriter implements ContentHandler {
    /**
     * Qualified names of open elements, pushed by startElement and popped by endElement to write
     * the matching end tag.
     */
    private final Stack<String> elementNames = new Stack<String>();
    /**
     * Built from the same charset as the output and handed to XmlEncoder with every escaped value.
     */
    private final CharsetEncoder encoder;
    private final String encoding;
    /**
     * Qualified names of open elements that matched cdataElements; inCData is set when one is
     * pushed and recomputed from this stack's emptiness when one is popped.
     */
    private final Stack<String> cdataStack = new Stack<String>();
    private Set<QName> cdataElements = new HashSet<QName>();
    /**
     * True from startElement until the next event that writes content or ends the element.
     */
    private boolean startTagOpen = false;
    private boolean xmlDeclarationSuppressed = false;
    private boolean inCData = false;
    private final Writer writer;

    /**
     * Construct with specified stream and encoding.
     * 
     * @param stream
     *            the stream to serialise to
     * @param encoding
     *            the encoding to apply
     * @throws UnsupportedEncodingException
     */
    public EscapingWriter(final OutputStream stream, final String encoding) throws UnsupportedEncodingException {
        this.encoding = PreCondition.assertNotNull(encoding, "encoding"); //$NON-NLS-1$
        // Charset.forName fails with an unchecked exception for an unknown name before
        // OutputStreamWriter is built.
        this.encoder = Charset.forName(encoding).newEncoder();
        this.writer = new OutputStreamWriter(PreCondition.assertNotNull(stream, "stream"), this.encoding);
    }

    /**
     * Construct for a specified writer, using UTF-8 encoding.
     * 
     * @param writer
     *            the writer to use
     */
    public EscapingWriter(final Writer writer) {
        // Both the declaration and the encoder use UTF-8; the writer's own encoding is not
        // consulted.
        this.encoding = "UTF-8"; //$NON-NLS-1$
        this.encoder = Charset.forName(this.encoding).newEncoder();
        this.writer = PreCondition.assertNotNull(writer, "writer"); //$NON-NLS-1$
    }

    /**
     * Set elements within which written text should be escaped as CDATA.
     * 
     * @param cdataElements
     *            the element names
     */
    public void setCDataElements(final Set<QName> cdataElements) {
        // The set is kept by reference and read at each startElement, so it affects only elements
        // started afterwards.
        this.cdataElements = cdataElements;
    }

    /**
     * Suppress writing of the XML declaration at document start.
     */
    public void suppressXmlDeclaration() {
        this.xmlDeclarationSuppressed = true;
    }

    @SuppressWarnings("unused")
    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind attributeKind) throws GenXDMException {
        try {
            // Appends to the still-open start tag; attribute values and namespace URIs pass false
            // to XmlEncoder, text passes true.
            writer.write(" " + qualifiedName(prefix, localName) + "=\""); //$NON-NLS-1$ //$NON-NLS-2$
            XmlEncoder.writeEncodedCData(value, writer, encoder, false);
            writer.write("\""); //$NON-NLS-1$
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void comment(String comment) throws GenXDMException {
        try {
            // The open start tag is closed first so the comment lands in element content; the
            // comment text is written as given.
            closeStartTag();
            writer.write("<!--" + comment + "-->"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (final IOException ex) {
            throw new GenXDMException(ex);
        }
    }

    /**
     * Nothing is flushed or closed here; callers use flush and close.
     */
    public void endDocument() throws GenXDMException {
    }

    public void endElement() throws GenXDMException {
        try {
            // Popped first so the name can be compared with the top of cdataStack.
            String elementName = elementNames.pop();
            if (!cdataStack.empty()) {
                final String left = cdataStack.pop();
                // Only the element that pushed the top entry removes it; for a CDATA element b
                // inside CDATA element a, ending b leaves [a] and inCData stays true.
                if (left.equals(elementName)) {
                    inCData = !cdataStack.empty();
                } else {
                    cdataStack.push(left);
                }
            }
            // No content came after the start tag, so the element is written self-closed, e.g. <a
            // x="1" />.
            if (startTagOpen) {
                writer.write(" />"); //$NON-NLS-1$
                startTagOpen = false;
            } else {
                writer.write("</" + elementName + ">"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void namespace(String prefix, String namespaceUri) throws GenXDMException {
        try {
            // An empty prefix gives the default declaration xmlns="..."; prefix p gives
            // xmlns:p="...".
            writer.write(" xmlns" + (prefix.length() > 0 ? ":" + prefix : "") + "=\""); //$NON-NLS-1$ //$NON-NLS-2$
            XmlEncoder.writeEncodedCData(namespaceUri, writer, encoder, false);
            writer.write("\""); //$NON-NLS-1$
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void processingInstruction(String target, String data) throws GenXDMException {
        try {
            closeStartTag();
            // Target and data are joined by one space even when data is empty.
            writer.write("<?" + target + " " + data + "?>"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void startDocument(URI baseURI, String encodingHint) throws GenXDMException {
        try {
            if (!xmlDeclarationSuppressed) {
                // Uses the constructor's encoding, not encodingHint.
                writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void startElement(String namespaceURI, String localName, String prefix) throws GenXDMException {
        // Checked before the tag is written so that text directly inside this element already sees
        // inCData.
        checkCDataElement(namespaceURI, localName, prefix);
        String qName = qualifiedName(prefix, localName);
        try {
            // Ends the parent's open start tag before the child begins.
            closeStartTag();
            writer.write("<" + qName); //$NON-NLS-1$
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
        elementNames.push(qName);
        startTagOpen = true;
    }

    public void text(String textValue) throws GenXDMException {
        try {
            closeStartTag();
            if (inCData) {
                // In CDATA mode, null or whitespace-only text is dropped entirely. Other text is
                // wrapped raw, without escaping; a "]]>" in it is split over two sections.
                if (textValue != null && !textValue.trim().isEmpty()) {
                    writer.write("<![CDATA[" + textValue.replace("]]>", "]]]]><![CDATA[>") + "]]>"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                XmlEncoder.writeEncodedCData(textValue, writer, encoder, true);
            }
        } catch (final IOException e) {
            throw new GenXDMException(e);
        }
    }

    public void close() throws IOException {
        // For the stream constructor this also closes the OutputStreamWriter's stream.
        writer.close();
    }

    public void flush() throws IOException {
        writer.flush();
    }

    /**
     * The loop stops at the first match, so one element pushes at most one entry.
     */
    private void checkCDataElement(final String namespaceURI, final String localName, final String prefix) {
        for (final QName cdataForm : cdataElements) {
            // Matching uses namespace URI and local part; the prefix plays no part.
            if (localName.equals(cdataForm.getLocalPart()) && namespaceURI.equals(cdataForm.getNamespaceURI())) {
                inCData = true;
                cdataStack.push(qualifiedName(prefix, localName));
                break;
            }
        }
    }

    private String qualifiedName(final String prefix, final String localName) {
        // A null or empty prefix gives the bare local name: (null, "a") gives "a", ("p", "a")
        // gives "p:a".
        if (null != prefix && !prefix.equals("")) //$NON-NLS-1$
        {
            return prefix + ":" + localName; //$NON-NLS-1$
        }
        return localName;
    }

    private void closeStartTag() throws IOException {
        if (startTagOpen) {
            writer.write(">"); //$NON-NLS-1$
        }
        startTagOpen = false;
    }
}
