// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

public interface SmIdentityConstraint extends SmComponent {
    /** A selector or field path. */
    interface Path {
    }
}
