// Stand-in for org.genxdm.typed.types: this project's replacement, written from its callers.
package org.genxdm.typed.types;

/** The context of a cast; passed through to the atom bridge. */
public interface CastingContext {
}
