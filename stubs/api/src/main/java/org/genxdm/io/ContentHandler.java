// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.net.URI;

import org.genxdm.exceptions.GenXDMException;

/** Receives an untyped stream of XML events. */
public interface ContentHandler extends Closeable, Flushable {
    void startDocument(URI documentURI, String docTypeDecl) throws GenXDMException;

    void endDocument() throws GenXDMException;

    void startElement(String namespaceURI, String localName, String prefix) throws GenXDMException;

    void endElement() throws GenXDMException;

    void namespace(String prefix, String namespaceURI) throws GenXDMException;

    void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) throws GenXDMException;

    void text(String data) throws GenXDMException;

    void comment(String value) throws GenXDMException;

    void processingInstruction(String target, String data) throws GenXDMException;

    void close() throws IOException;

    void flush() throws IOException;
}
