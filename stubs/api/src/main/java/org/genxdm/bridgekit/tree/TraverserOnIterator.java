// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import java.util.Iterator;

import org.genxdm.Model;
import org.genxdm.nodes.Traverser;

/** A traverser over an iterator's nodes. */
public class TraverserOnIterator<N> extends CursorOnModel<N> implements Traverser {
    public TraverserOnIterator(Model<N> model, Iterator<N> iterator) {
        super(null, model);
    }
}
