// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

/** Two wildcards whose intersection cannot be expressed. */
public class WildcardIntersectionException extends SchemaException {
    private static final long serialVersionUID = 1L;

    public WildcardIntersectionException(String message) {
        super(message);
    }
}
