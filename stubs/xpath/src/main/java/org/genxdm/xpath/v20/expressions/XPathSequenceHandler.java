// Stand-in for org.genxdm.xpath.v20.expressions: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.expressions;

import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.variant.ItemIterable;

/**
 * Receives a result sequence as events: the typed events of a SequenceHandler plus atoms, which
 * stand as items of their own.
 */
public interface XPathSequenceHandler<N, A> extends SequenceHandler<A> {
    void atom(A atom);

    /** The items received so far, for handlers that build a sequence. */
    ItemIterable<N, A> getItems();

    void reset();
}
