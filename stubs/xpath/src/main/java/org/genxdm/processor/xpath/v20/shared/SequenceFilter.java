// Stand-in for org.genxdm.processor.xpath.v20.shared: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared;

import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * A handler that passes events on to the next handler. Filters see conditioned content (atoms
 * already turned into text) and build nothing themselves.
 */
public interface SequenceFilter<N, A> extends XPathSequenceHandler<N, A>, SequenceSupplier<N, A> {
    @Override
    default void atom(final A atom) {
        throw new UnsupportedOperationException("a filter takes no atoms: condition the content first");
    }

    @Override
    default ItemIterable<N, A> getItems() {
        return null;
    }

    @Override
    default void reset() {
    }
}
