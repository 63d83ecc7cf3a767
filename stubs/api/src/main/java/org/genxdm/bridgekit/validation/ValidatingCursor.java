// Stand-in for org.genxdm.bridgekit.validation: this project's replacement, written from its callers.
package org.genxdm.bridgekit.validation;

import org.genxdm.typed.TypedCursor;
import org.genxdm.typed.io.SequenceHandler;

/** A cursor that writes its tree to a validator and takes the annotated events back onto the same nodes. */
public interface ValidatingCursor<N, A> extends TypedCursor<N, A>, SequenceHandler<A> {
}
