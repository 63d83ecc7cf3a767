// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates from the first node given, each next node computed from the one before; null ends it. */
public abstract class BaseImmutableIterator<N> implements Iterator<N> {
    private N pending;

    protected BaseImmutableIterator(N first) {
        this.pending = first;
    }

    /** The node after current, or null. */
    protected abstract N next(N current);

    public boolean hasNext() {
        return pending != null;
    }

    public N next() {
        if (pending == null) {
            throw new NoSuchElementException();
        }
        final N result = pending;
        pending = next(result);
        return result;
    }
}
