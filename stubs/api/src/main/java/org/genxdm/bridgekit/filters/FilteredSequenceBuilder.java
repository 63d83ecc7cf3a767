// Stand-in for org.genxdm.bridgekit.filters: this project's replacement, written from its callers.
package org.genxdm.bridgekit.filters;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.io.SequenceFilter;

/** A sequence builder whose events pass through a filter first. */
public class FilteredSequenceBuilder<N, A> extends FilteredFragmentBuilder<N> implements SequenceBuilder<N, A> {
    private final SequenceFilter<A> filter;

    public FilteredSequenceBuilder(SequenceFilter<A> filter, SequenceBuilder<N, A> builder) {
        super(filter, builder);
        this.filter = filter;
        filter.setSequenceHandler(builder);
    }

    public void startElement(String namespaceURI, String localName, String prefix, QName type) {
        filter.startElement(namespaceURI, localName, prefix, type);
    }

    public void attribute(String namespaceURI, String localName, String prefix, List<? extends A> data, QName type) {
        filter.attribute(namespaceURI, localName, prefix, data, type);
    }

    public void text(List<? extends A> data) {
        filter.text(data);
    }
}
