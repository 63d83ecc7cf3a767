// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import org.genxdm.Model;

/** The node, then its parent, up to the root. */
public class IteratorAncestorOrSelfAxis<N> extends BaseImmutableIterator<N> {
    private final Model<N> model;

    public IteratorAncestorOrSelfAxis(N origin, Model<N> model) {
        super(origin);
        this.model = model;
    }

    protected N next(N current) {
        return model.getParent(current);
    }
}
