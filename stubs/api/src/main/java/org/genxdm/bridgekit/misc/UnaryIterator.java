// Stand-in for org.genxdm.bridgekit.misc: this project's replacement, written from its callers.
package org.genxdm.bridgekit.misc;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates over one item, or over nothing when the item is null. */
public class UnaryIterator<T> implements Iterator<T> {
    private T item;

    public UnaryIterator(T item) {
        this.item = item;
    }

    public boolean hasNext() {
        return item != null;
    }

    public T next() {
        if (item == null) {
            throw new NoSuchElementException();
        }
        final T result = item;
        item = null;
        return result;
    }
}
