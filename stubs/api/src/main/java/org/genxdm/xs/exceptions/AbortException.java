// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

/** Thrown by a SchemaExceptionHandler to stop schema processing. */
public class AbortException extends Exception {
}
