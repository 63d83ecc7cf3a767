// Stand-in for org.genxdm.typed: this project's replacement, written from its callers.
package org.genxdm.typed;

import org.genxdm.typed.io.SequenceHandler;

/**
 * Receives the events of a document (untyped, or typed with untyped atoms), checks them against a
 * schema and sends the annotated events to its output handler.
 */
public interface ValidationHandler<A> extends SequenceHandler<A> {
    void setSequenceHandler(SequenceHandler<A> output);

    void reset();
}
