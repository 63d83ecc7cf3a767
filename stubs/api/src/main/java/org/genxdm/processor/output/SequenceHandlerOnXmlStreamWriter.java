// Stand-in for org.genxdm.processor.output: this project's replacement, written from its callers.
package org.genxdm.processor.output;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;

/** Writes a typed event stream to a StAX writer: atoms in their canonical forms, type names dropped. */
public class SequenceHandlerOnXmlStreamWriter<A> extends ContentHandlerOnXmlStreamWriter implements SequenceHandler<A> {
    private final AtomBridge<A> atomBridge;

    public SequenceHandlerOnXmlStreamWriter(XMLStreamWriter output, AtomBridge<A> atomBridge) {
        super(output);
        this.atomBridge = atomBridge;
    }

    public void startElement(String namespaceURI, String localName, String prefix, QName type) {
        startElement(namespaceURI, localName, prefix);
    }

    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) {
        attribute(namespaceURI, localName, prefix, atomBridge.getC14NString(data), null);
    }

    public void text(List<? extends A> data) {
        text(atomBridge.getC14NString(data));
    }
}
