// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

public interface Pattern {
    /** The regular expression. */
    String getValue();
}
