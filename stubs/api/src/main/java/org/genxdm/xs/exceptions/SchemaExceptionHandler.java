// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

public interface SchemaExceptionHandler {
}
