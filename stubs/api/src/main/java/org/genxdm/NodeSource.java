// Stand-in for org.genxdm: this project's replacement, written from its callers.
package org.genxdm;

import java.util.List;

public interface NodeSource<N> {
    N getNode();

    List<N> getNodes();
}
