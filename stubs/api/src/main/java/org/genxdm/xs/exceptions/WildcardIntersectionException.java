// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

/** Two wildcards whose intersection cannot be expressed. */
public class WildcardIntersectionException extends SchemaException {
    public WildcardIntersectionException(String message) {
        super(message);
    }
}
