// Stand-in for org.genxdm.bridgekit.misc: this project's replacement, written from its callers.
package org.genxdm.bridgekit.misc;

import org.genxdm.bridgekit.axes.BaseImmutableIterator;

/** Iterates over one item, or over nothing when the item is null. */
public class UnaryIterator<T> extends BaseImmutableIterator<T> {
    public UnaryIterator(T item) {
        super(item);
    }

    protected T next(T current) {
        return null;
    }
}
