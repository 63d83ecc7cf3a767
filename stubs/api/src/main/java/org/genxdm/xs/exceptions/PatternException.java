// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

import org.genxdm.xs.facets.Pattern;

public class PatternException extends FacetException {
    public PatternException(Pattern pattern, String input) {
        super("'" + input + "' does not match the pattern " + (pattern == null ? "" : pattern.getValue()));
    }
}
