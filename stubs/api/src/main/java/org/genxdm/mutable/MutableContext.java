// Stand-in for org.genxdm.mutable: this project's replacement, written from its callers.
package org.genxdm.mutable;

public interface MutableContext<N> {
    MutableModel<N> getModel();

    NodeFactory<N> getNodeFactory();

    MutableCursor<N> newCursor(N node);
}
