// Stand-in for org.genxdm.bridgekit.misc: this project's replacement, written from its callers.
package org.genxdm.bridgekit.misc;

import java.util.AbstractList;

/** A sequence of one item, or the empty sequence when the item is null. */
public class UnaryIterable<T> extends AbstractList<T> {
    private final T item;

    public UnaryIterable(T item) {
        this.item = item;
    }

    public T get(int index) {
        if (item == null || index != 0) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return item;
    }

    public int size() {
        return item == null ? 0 : 1;
    }
}
