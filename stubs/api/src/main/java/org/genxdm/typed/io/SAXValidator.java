// Stand-in for org.genxdm.typed.io: this project's replacement, written from its callers.
package org.genxdm.typed.io;

import org.genxdm.typed.Validator;

/** The validator a validating parse feeds. */
public interface SAXValidator<A> extends Validator<A> {
}
