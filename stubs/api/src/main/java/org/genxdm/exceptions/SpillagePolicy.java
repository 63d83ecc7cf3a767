// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

/** What to do with a value that does not fit the target numeric type. */
public enum SpillagePolicy {
    DO_THE_RIGHT_THING
}
