// Stand-in for org.genxdm.xpath.v20.err: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.err;

/**
 * Base of every XPath/XSLT error; unchecked, carries an error code.
 */
public abstract class ExprException extends RuntimeException {
    protected ExprException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public abstract Err getCode();
}
