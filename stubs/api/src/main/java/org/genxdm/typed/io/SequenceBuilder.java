// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

import org.genxdm.io.FragmentBuilder;

/** Builds typed nodes from a typed event stream. */
public interface SequenceBuilder<N, A> extends SequenceHandler<A>, FragmentBuilder<N> {
    default void startSequence() {
    }

    default void endSequence() {
    }

    /** What was built; by default the nodes. */
    default Iterable<?> getItems() {
        return getNodes();
    }

    default void ignorableWhitespace(String data) {
        text(data);
    }

    /** An untyped attribute without a DTD kind. */
    default void attribute(String namespaceURI, String localName, String prefix, String value) {
        attribute(namespaceURI, localName, prefix, value, null);
    }
}
