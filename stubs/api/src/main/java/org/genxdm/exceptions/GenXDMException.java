// Stand-in for org.genxdm.exceptions: this project's replacement, written from its callers.
package org.genxdm.exceptions;

public class GenXDMException extends RuntimeException {
    public GenXDMException(String message) {
        super(message);
    }

    public GenXDMException(Throwable cause) {
        super(cause);
    }

    public GenXDMException(String message, Throwable cause) {
        super(message, cause);
    }
}
