// Stand-in for org.genxdm.bridgekit.filters: this project's replacement, written from its callers.
package org.genxdm.bridgekit.filters;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.genxdm.io.ContentFilter;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.io.FragmentBuilder;

/** A fragment builder whose events pass through a filter first. */
public class FilteredFragmentBuilder<N> implements FragmentBuilder<N> {
    private final ContentHandler filter;
    private final FragmentBuilder<N> builder;

    public FilteredFragmentBuilder(ContentFilter filter, FragmentBuilder<N> builder) {
        this((ContentHandler) filter, builder);
        filter.setOutputContentHandler(builder);
    }

    FilteredFragmentBuilder(ContentHandler filter, FragmentBuilder<N> builder) {
        this.filter = filter;
        this.builder = builder;
    }

    public void startDocument(URI documentURI, String docTypeDecl) {
        filter.startDocument(documentURI, docTypeDecl);
    }

    public void endDocument() {
        filter.endDocument();
    }

    public void startElement(String namespaceURI, String localName, String prefix) {
        filter.startElement(namespaceURI, localName, prefix);
    }

    public void endElement() {
        filter.endElement();
    }

    public void namespace(String prefix, String namespaceURI) {
        filter.namespace(prefix, namespaceURI);
    }

    public void attribute(String namespaceURI, String localName, String prefix, String value, DtdAttributeKind type) {
        filter.attribute(namespaceURI, localName, prefix, value, type);
    }

    public void text(String data) {
        filter.text(data);
    }

    public void comment(String value) {
        filter.comment(value);
    }

    public void processingInstruction(String target, String data) {
        filter.processingInstruction(target, data);
    }

    public void close() throws IOException {
        filter.close();
    }

    public void flush() throws IOException {
        filter.flush();
    }

    public N getNode() {
        return builder.getNode();
    }

    public List<N> getNodes() {
        return builder.getNodes();
    }

    public void reset() {
        builder.reset();
    }
}
