// Stand-in for org.genxdm.io: this project's replacement, written from its callers.
package org.genxdm.io;

import org.genxdm.NodeSource;

/** Builds nodes from events; getNode/getNodes return what was built since the last reset. */
public interface FragmentBuilder<N> extends ContentHandler, NodeSource<N> {
    void reset();
}
