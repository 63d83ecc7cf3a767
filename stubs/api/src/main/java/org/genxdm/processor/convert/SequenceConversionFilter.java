// Stand-in for org.genxdm.processor.convert: this project's replacement, written from its callers.
package org.genxdm.processor.convert;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/** Passes a typed event stream on, turning atoms of one bridge into atoms of another. */
public class SequenceConversionFilter<A, Ao> implements SequenceHandler<A> {
    private final SequenceHandler<Ao> output;
    private final AtomBridge<A> source;
    private final AtomBridge<Ao> target;

    public SequenceConversionFilter(SequenceHandler<Ao> output, AtomBridge<A> source, AtomBridge<Ao> target) {
        this.output = output;
        this.source = source;
        this.target = target;
    }

    public Ao convert(A atom) {
        final NativeType type = source.getNativeType(atom);
        if (type == NativeType.QNAME) {
            return target.createQName(source.getNamespaceFromQName(atom), source.getLocalNameFromQName(atom), source.getPrefixFromQName(atom));
        }
        try {
            return target.compile(source.getC14NForm(atom), type);
        } catch (AtomCastException e) {
            throw new GenXDMException(e);
        }
    }

    private List<Ao> convert(List<? extends A> atoms) {
        final List<Ao> result = new ArrayList<Ao>(atoms.size());
        for (final A atom : atoms) {
            result.add(convert(atom));
        }
        return result;
    }

    public void startDocument(URI documentURI, String docTypeDecl) {
        output.startDocument(documentURI, docTypeDecl);
    }

    public void endDocument() {
        output.endDocument();
    }

    public void startElement(String namespaceURI, String localName, String prefix) {
        output.startElement(namespaceURI, localName, prefix);
    }

    public void startElement(String namespaceURI, String localName, String prefix, QName type) {
        output.startElement(namespaceURI, localName, prefix, type);
    }

    public void endElement() {
        output.endElement();
    }

    public void namespace(String prefix, String namespaceURI) {
        output.namespace(prefix, namespaceURI);
    }

    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) {
        output.attribute(namespaceURI, localName, prefix, value, type);
    }

    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) {
        output.attribute(namespaceURI, localName, prefix, convert(data), type);
    }

    public void text(String data) {
        output.text(data);
    }

    public void text(List<? extends A> data) {
        output.text(convert(data));
    }

    public void comment(String value) {
        output.comment(value);
    }

    public void processingInstruction(String target, String data) {
        output.processingInstruction(target, data);
    }

    public void close() throws IOException {
        output.close();
    }

    public void flush() throws IOException {
        output.flush();
    }
}
