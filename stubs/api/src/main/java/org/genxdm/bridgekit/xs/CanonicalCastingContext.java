// Stand-in for org.genxdm.bridgekit.xs: this project's replacement, written from its callers.
package org.genxdm.bridgekit.xs;

import org.genxdm.typed.types.CastingContext;

/** The context of casts outside any expression: canonical forms, no special modes. */
public class CanonicalCastingContext implements CastingContext {
}
