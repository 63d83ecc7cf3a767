// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

public interface TypedRenderable<A> {
    void renderTyped(SequenceHandler<A> handler);
}
