// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

import org.genxdm.io.DocumentHandler;
import org.genxdm.typed.Validator;

/** A document handler whose parse validates, giving typed trees. */
public interface TypedDocumentHandler<N, A> extends DocumentHandler<N> {
    Validator<A> getValidator();
}
