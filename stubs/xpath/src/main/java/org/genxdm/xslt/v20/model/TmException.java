// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

/**
 * A node was given a child it does not take.
 */
public class TmException extends RuntimeException {
    public TmException() {
    }
}
