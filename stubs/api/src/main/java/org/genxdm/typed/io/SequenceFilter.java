// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.SchemaComponentCache;

/** A SequenceHandler that passes (changed) events on to another. */
public interface SequenceFilter<A> extends SequenceHandler<A> {
    void setSequenceHandler(SequenceHandler<A> output);

    void setSchema(SchemaComponentCache schema);

    void setAtomBridge(AtomBridge<A> bridge);
}
