// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

/** A selector or field path of an identity constraint: steps of names, possibly ending at an attribute. */
public interface RestrictedXPath {
    boolean isRelocatable();

    boolean isAttribute();

    int getStepLength();

    String getStepNamespace(int step);

    String getStepLocalName(int step);

    /** The next alternative path (after '|'), or null. */
    RestrictedXPath getAlternate();
}
