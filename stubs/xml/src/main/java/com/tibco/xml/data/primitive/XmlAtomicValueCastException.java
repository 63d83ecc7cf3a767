// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

/** A value that cannot be cast to the target type. */
public class XmlAtomicValueCastException extends Exception {
    public XmlAtomicValueCastException(String message) {
        super(message);
    }

    public XmlAtomicValueCastException(String message, Throwable cause) {
        super(message, cause);
    }
}
