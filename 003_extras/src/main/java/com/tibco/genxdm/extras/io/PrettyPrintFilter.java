/*
 * Passes every event to a downstream handler and inserts whitespace-only text events (a newline
 * plus four spaces per open element) before child elements, comments, processing instructions and
 * some end tags. Each open element has a Frame that records whether it received text and whether
 * it received child markup. An element that received text gets no inserted whitespace before later
 * child elements or before its end tag, so mixed content keeps its spacing. depth counts open
 * elements and sets the indent, and rootStarted marks whether a top-level element is open.
 */
package com.tibco.genxdm.extras.io;

import java.io.IOException;
import java.net.URI;
import java.util.Stack;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentFilter;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;

/**
 * A ContentFilter that applies "pretty printing" formatting to a markup stream.
 */
public class PrettyPrintFilter implements ContentFilter {
    /**
     * hasText is set by any text event in the element; hasMarkup is set by a child element,
     * comment or processing instruction.
     */
    private class Frame {
        private boolean hasText = false;
        private boolean hasMarkup = false;
    };
    private static final String INDENT = "    "; //$NON-NLS-1$
    private ContentHandler downstream;
    private final StringBuilder indentBuffer = new StringBuilder();
    private final Stack<Frame> frames = new Stack<Frame>();
    /**
     * Raised after the start tag is passed on, so children indent one level deeper.
     */
    private int depth = 0;
    private boolean rootStarted = false;

    /**
     * Construct with a specified downstream ContentHandler.
     * 
     * @param downstream
     *            the downstream ContentHandler
     */
    public PrettyPrintFilter(final ContentHandler downstream) {
        super();
        this.downstream = PreCondition.assertNotNull(downstream);
    }

    public void close() throws IOException {
        downstream.close();
    }

    public void flush() throws IOException {
        downstream.flush();
    }

    public void attribute(final String namespaceURI, final String localName, final String prefix, final String value, final DtdAttributeKind attributeKind) throws GenXDMException {
        downstream.attribute(namespaceURI, localName, prefix, value, attributeKind);
    }

    public void comment(final String text) throws GenXDMException {
        // Comments get a newline even inside elements that have text, unlike child elements.
        writeNewline();
        downstream.comment(text);
        // With no open element there is no frame to mark.
        if (!frames.isEmpty() && !frames.peek().hasMarkup) {
            frames.peek().hasMarkup = true;
        }
    }

    public void endDocument() throws GenXDMException {
        downstream.endDocument();
    }

    public void endElement() throws GenXDMException {
        // Lowered first so the end tag lines up with its start tag.
        --depth;
        // For <a><b/></a>, </a> goes on a new line; for <a>x<b/></a>, nothing is inserted.
        if (!frames.peek().hasText && frames.peek().hasMarkup) {
            writeNewline();
        }
        frames.pop();

        if (frames.isEmpty()) {
            // The next top-level element then takes the else branch in startElement.
            rootStarted = false;
        }
        downstream.endElement();
    }

    public void namespace(final String prefix, final String namespaceUri) throws GenXDMException {
        downstream.namespace(prefix, namespaceUri);
    }

    public void processingInstruction(final String target, final String data) throws GenXDMException {
        writeNewline();
        downstream.processingInstruction(target, data);
        if (!frames.isEmpty() && !frames.peek().hasMarkup) {
            frames.peek().hasMarkup = true;
        }
    }

    public void setOutputContentHandler(final ContentHandler downstream) {
        // A null argument keeps the current downstream.
        this.downstream = downstream == null ? this.downstream : downstream;
    }

    public void startDocument(final URI baseURI, final String encoding) throws GenXDMException {
        downstream.startDocument(baseURI, encoding);
    }

    public void startElement(final String namespaceURI, final String localName, final String prefix) throws GenXDMException {
        if (rootStarted) {
            if (!frames.peek().hasText) {
                writeNewline();
            }
            if (!frames.peek().hasMarkup) {
                frames.peek().hasMarkup = true;
            }
        } else {
            // The first top-level element gets a newline at depth 0, e.g. after the XML
            // declaration.
            writeNewline();
            rootStarted = true;
        }

        frames.push(new Frame());
        downstream.startElement(namespaceURI, localName, prefix);
        ++depth;
    }

    public void text(final String textValue) throws GenXDMException {
        downstream.text(textValue);
        // Text outside any element is not recorded, which avoids peeking an empty stack.
        if (rootStarted) {
            frames.peek().hasText = true;
        }
    }

    private void writeNewline() {
        indentBuffer.delete(0, indentBuffer.length());
        indentBuffer.append("\n"); //$NON-NLS-1$
        for (int i = 0; i < depth; ++i) {
            indentBuffer.append(INDENT);
        }
        // Sent with downstream.text rather than this.text, so inserted whitespace never sets
        // hasText.
        downstream.text(indentBuffer.toString());
    }
}
