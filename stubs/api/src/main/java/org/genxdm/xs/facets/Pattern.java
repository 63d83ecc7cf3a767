// Stand-in for org.genxdm.xs.facets: this project's replacement, written from its callers.
package org.genxdm.xs.facets;

import org.genxdm.xs.exceptions.PatternException;

public interface Pattern {
    /** The regular expression. */
    String getValue();

    void validate(String input) throws PatternException;
}
