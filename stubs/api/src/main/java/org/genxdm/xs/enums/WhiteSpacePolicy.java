// Stand-in for org.genxdm.xs.enums: this project's replacement, written from its callers.
package org.genxdm.xs.enums;

public enum WhiteSpacePolicy {
    PRESERVE, REPLACE, COLLAPSE;

    /** The value with this policy applied. */
    public String apply(String value) {
        if (this == PRESERVE || value == null) {
            return value;
        }
        final String replaced = value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
        return this == REPLACE ? replaced : replaced.trim().replaceAll(" +", " ");
    }
}
