// Stand-in for org.genxdm.xs.constraints: this project's replacement, written from its callers.
package org.genxdm.xs.constraints;

public interface HasValueConstraint {
    /** The default or fixed value, or null. */
    ValueConstraint getValueConstraint();
}
