// Stand-in for org.genxdm.xs.exceptions: this project's replacement, written from its callers.
package org.genxdm.xs.exceptions;

import org.genxdm.xs.types.SimpleType;

/** A lexical form that is not valid for a simple type. */
public class DatatypeException extends SchemaException {
    public DatatypeException(String value, SimpleType type) {
        this(value, type, null);
    }

    public DatatypeException(String value, SimpleType type, Throwable cause) {
        super("'" + value + "' is not a valid value" + (type == null || type.getName() == null ? "" : " of " + type.getName()), cause);
    }
}
