// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

public enum FacetKind {
    Length, MinLength, MaxLength, Pattern, Enumeration, Whitespace, MaxInclusive, MaxExclusive, MinInclusive, MinExclusive, TotalDigits, FractionDigits
}
