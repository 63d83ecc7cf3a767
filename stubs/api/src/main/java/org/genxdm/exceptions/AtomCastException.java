// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

import javax.xml.namespace.QName;

/** A value that cannot be cast to (or compiled as) a type; the code is the XPath error name. */
public class AtomCastException extends Exception {
    public AtomCastException(String sourceValue, QName sourceType, QName targetType, QName errorCode, Throwable cause) {
        super("cannot cast '" + sourceValue + "'" + (sourceType == null ? "" : " of type " + sourceType) + " to " + targetType
                + (errorCode == null ? "" : " [" + errorCode.getLocalPart() + "]"), cause);
    }

    public AtomCastException(String sourceValue, QName sourceType, QName targetType, QName errorCode) {
        this(sourceValue, sourceType, targetType, errorCode, null);
    }

    public AtomCastException(String sourceValue, QName targetType, QName errorCode, Throwable cause) {
        this(sourceValue, null, targetType, errorCode, cause);
    }

    public AtomCastException(String sourceValue, QName targetType, QName errorCode) {
        this(sourceValue, null, targetType, errorCode, null);
    }
}
