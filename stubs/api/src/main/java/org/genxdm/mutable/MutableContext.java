// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

import org.genxdm.ProcessingContext;

public interface MutableContext<N> {
    MutableModel<N> getModel();

    NodeFactory<N> getNodeFactory();

    ProcessingContext<N> getProcessingContext();

    MutableCursor<N> newCursor(N node);
}
