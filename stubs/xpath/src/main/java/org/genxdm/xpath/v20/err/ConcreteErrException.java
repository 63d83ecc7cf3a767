// Stand-in for org.genxdm.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.err;

public class ConcreteErrException extends ErrException {
    public ConcreteErrException(final Err code) {
        super(code);
    }

    public ConcreteErrException(final Throwable cause, final Err code) {
        super(code, null, cause);
    }

    public ConcreteErrException(final String message, final Err code) {
        super(code, message, null);
    }
}
