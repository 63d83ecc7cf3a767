// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

/** What a length facet counts. */
public enum LengthFacetUOM {
    NotApplicable
}
