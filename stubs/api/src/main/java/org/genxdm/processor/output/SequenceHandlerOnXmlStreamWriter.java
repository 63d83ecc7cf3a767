// Stand-in for org.genxdm.processor.output: this project's replacement, written from its callers.
package org.genxdm.processor.output;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.bridgekit.filters.NamespaceFixupFilter;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;

/**
 * Writes a typed event stream to a StAX writer: atoms in their canonical forms, type names dropped,
 * and the namespace declarations that the events leave out added (an element or attribute may
 * arrive with a namespace and no namespace event).
 */
public class SequenceHandlerOnXmlStreamWriter<A> extends ContentHandlerOnXmlStreamWriter implements SequenceHandler<A> {
    private final AtomBridge<A> atomBridge;
    private final NamespaceFixupFilter<Object> fixup = new NamespaceFixupFilter<Object>(null);

    public SequenceHandlerOnXmlStreamWriter(XMLStreamWriter output, AtomBridge<A> atomBridge) {
        super(output);
        this.atomBridge = atomBridge;
        fixup.setOutputContentHandler(new ContentHandlerOnXmlStreamWriter(output));
    }

    public void startDocument(URI documentURI, String docTypeDecl) {
        fixup.startDocument(documentURI, docTypeDecl);
    }

    public void endDocument() {
        fixup.endDocument();
    }

    public void startElement(String namespaceURI, String localName, String prefix) {
        fixup.startElement(namespaceURI, localName, prefix);
    }

    public void startElement(String namespaceURI, String localName, String prefix, QName type) {
        fixup.startElement(namespaceURI, localName, prefix);
    }

    public void endElement() {
        fixup.endElement();
    }

    public void namespace(String prefix, String namespaceURI) {
        fixup.namespace(prefix, namespaceURI);
    }

    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) {
        fixup.attribute(namespaceURI, localName, prefix, value, type);
    }

    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) {
        fixup.attribute(namespaceURI, localName, prefix, atomBridge.getC14NString(data), null);
    }

    public void text(String data) {
        fixup.text(data);
    }

    public void text(List<? extends A> data) {
        fixup.text(atomBridge.getC14NString(data));
    }

    public void comment(String value) {
        fixup.comment(value);
    }

    public void processingInstruction(String target, String data) {
        fixup.processingInstruction(target, data);
    }

    public void close() throws IOException {
        fixup.close();
    }

    public void flush() throws IOException {
        fixup.flush();
    }
}
