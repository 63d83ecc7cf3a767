// Stand-in for org.genxdm.xpath.v20.common: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.common;

/**
 * The order of two values or nodes; INDETERMINATE when they have none (NaN, incomparable).
 */
public enum CompareKind {
    BEFORE(-1), EQUAL(0), AFTER(1), INDETERMINATE(0);

    private final int m_signum;

    CompareKind(final int signum) {
        m_signum = signum;
    }

    public boolean isDeterminate() {
        return this != INDETERMINATE;
    }

    public int signum() {
        return m_signum;
    }

    /** The kind of a Comparator-style result. */
    public static CompareKind of(final int comparison) {
        return comparison < 0 ? BEFORE : (comparison > 0 ? AFTER : EQUAL);
    }
}
