// Stand-in for org.genxdm.bridgekit.filters: this project's replacement, written from its callers.
package org.genxdm.bridgekit.filters;

import org.genxdm.ProcessingContext;
import org.genxdm.io.ContentFilter;
import org.genxdm.io.ContentHandler;

/** Adds the namespace declarations the events leave out and resolves prefix clashes. */
public class NamespaceFixupFilter<N> extends NamespaceFixer<Object> implements ContentFilter {
    private final ProcessingContext<N> context;

    public NamespaceFixupFilter(ProcessingContext<N> context) {
        this.context = context;
    }

    public void setOutputContentHandler(ContentHandler output) {
        this.out = output;
    }

    @Override
    protected String preferredPrefix(String namespaceURI) {
        return context == null ? null : context.getRegisteredPrefix(namespaceURI);
    }
}
