// Stand-in for org.genxdm.bridgekit.axes: this project's replacement, written from its callers.
package org.genxdm.bridgekit.axes;

import org.genxdm.Model;

/** The parent of the node, then its parent, up to the root. */
public class IteratorAncestorAxis<N> extends IteratorAncestorOrSelfAxis<N> {
    public IteratorAncestorAxis(N origin, Model<N> model) {
        super(origin == null ? null : model.getParent(origin), model);
    }
}
