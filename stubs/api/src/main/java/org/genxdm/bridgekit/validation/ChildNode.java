// Stand-in for org.genxdm.bridgekit.validation: this project's replacement, written from its callers.
package org.genxdm.bridgekit.validation;

/** A node written to a validator and waiting for its annotation. */
public interface ChildNode<N> {
    boolean isStartTag();

    boolean isText();
}
