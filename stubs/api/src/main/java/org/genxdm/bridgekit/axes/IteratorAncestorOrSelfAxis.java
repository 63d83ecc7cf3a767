// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.genxdm.Model;

/** The node, then its parent, up to the root. */
public class IteratorAncestorOrSelfAxis<N> implements Iterator<N> {
    private final Model<N> model;
    private N pending;

    public IteratorAncestorOrSelfAxis(N origin, Model<N> model) {
        this.model = model;
        this.pending = origin;
    }

    public boolean hasNext() {
        return pending != null;
    }

    public N next() {
        if (pending == null) {
            throw new NoSuchElementException();
        }
        final N result = pending;
        pending = model.getParent(result);
        return result;
    }
}
