// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

public interface SchemaExceptionHandler {
    /** Reports a schema error; throws AbortException to stop. */
    void error(SchemaException exception) throws AbortException;
}
