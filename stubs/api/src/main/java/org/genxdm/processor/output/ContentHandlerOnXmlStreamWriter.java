// Stand-in for org.genxdm.processor.output: this project's replacement, written from its callers.
package org.genxdm.processor.output;

import java.io.IOException;
import java.net.URI;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;

/** Writes the events to a StAX writer; namespaces are written only where a namespace event asks. */
public class ContentHandlerOnXmlStreamWriter implements ContentHandler {
    protected final XMLStreamWriter output;

    public ContentHandlerOnXmlStreamWriter(XMLStreamWriter output) {
        this.output = output;
    }

    public void startDocument(URI documentURI, String docTypeDecl) throws GenXDMException {
        try {
            output.writeStartDocument();
            if (docTypeDecl != null) {
                output.writeDTD(docTypeDecl);
            }
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void endDocument() throws GenXDMException {
        try {
            output.writeEndDocument();
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void startElement(String namespaceURI, String localName, String prefix) throws GenXDMException {
        try {
            output.writeStartElement(prefix == null ? "" : prefix, localName, namespaceURI == null ? "" : namespaceURI);
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void endElement() throws GenXDMException {
        try {
            output.writeEndElement();
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void namespace(String prefix, String namespaceURI) throws GenXDMException {
        try {
            if (prefix == null || prefix.isEmpty()) {
                output.writeDefaultNamespace(namespaceURI == null ? "" : namespaceURI);
            } else if (!"xml".equals(prefix)) {
                output.writeNamespace(prefix, namespaceURI);
            }
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) throws GenXDMException {
        try {
            if (namespaceURI == null || namespaceURI.isEmpty()) {
                output.writeAttribute(localName, value);
            } else {
                output.writeAttribute(prefix == null ? "" : prefix, namespaceURI, localName, value);
            }
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void text(String data) throws GenXDMException {
        try {
            output.writeCharacters(data);
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void comment(String value) throws GenXDMException {
        try {
            output.writeComment(value);
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void processingInstruction(String target, String data) throws GenXDMException {
        try {
            if (data == null || data.isEmpty()) {
                output.writeProcessingInstruction(target);
            } else {
                output.writeProcessingInstruction(target, data);
            }
        } catch (XMLStreamException e) {
            throw new GenXDMException(e);
        }
    }

    public void close() throws IOException {
        try {
            output.close();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void flush() throws IOException {
        try {
            output.flush();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }
}
