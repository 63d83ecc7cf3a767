// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

public interface Facet {
    FacetKind getKind();

    boolean isFixed();
}
