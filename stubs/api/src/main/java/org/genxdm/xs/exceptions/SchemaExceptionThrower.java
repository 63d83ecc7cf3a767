// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

/** Stops at the first schema error. */
public final class SchemaExceptionThrower implements SchemaExceptionHandler {
    public static final SchemaExceptionThrower SINGLETON = new SchemaExceptionThrower();

    private SchemaExceptionThrower() {
    }
}
