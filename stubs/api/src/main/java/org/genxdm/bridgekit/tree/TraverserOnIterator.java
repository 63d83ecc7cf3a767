// Stand-in for org.genxdm.bridgekit.tree: this project's replacement, written from its callers.
package org.genxdm.bridgekit.tree;

import java.util.Iterator;

import org.genxdm.Model;
import org.genxdm.nodes.Traverser;

/** A traverser over an iterator's nodes; before the first moveToNext it is on no node. */
public class TraverserOnIterator<N> extends CursorOnModel<N> implements Traverser {
    private final Iterator<N> iterator;
    private boolean finished;

    public TraverserOnIterator(Model<N> model, Iterator<N> iterator) {
        super(null, model);
        this.iterator = iterator;
    }

    public boolean moveToNext() {
        if (iterator.hasNext()) {
            node = iterator.next();
            return true;
        }
        node = null;
        finished = true;
        return false;
    }

    public boolean isFinished() {
        return finished;
    }
}
