// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import org.genxdm.typed.types.Quantifier;

/** A type of sequences: a prime (item) type and how many of it. */
public interface SequenceType {
    PrimeType prime();

    Quantifier quantifier();
}
