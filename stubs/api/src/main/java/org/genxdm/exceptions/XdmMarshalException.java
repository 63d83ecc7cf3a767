// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

/** A failure to parse or write XML. */
public class XdmMarshalException extends GenXDMException {
    public XdmMarshalException(Throwable cause) {
        super(cause);
    }

    public XdmMarshalException(String message, Throwable cause) {
        super(message, cause);
    }
}
