// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

/** A type of one item (or a choice of such). */
public interface PrimeType extends SequenceType {
    PrimeTypeKind getKind();

    boolean isChoice();

    boolean isNone();

    /** True when every item of this type is an item of rhs. */
    boolean subtype(PrimeType rhs);
}
