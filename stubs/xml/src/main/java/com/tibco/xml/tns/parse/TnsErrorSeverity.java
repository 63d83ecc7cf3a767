// Stand-in for com.tibco.xml.tns.parse: this project's replacement, written from its callers.
package com.tibco.xml.tns.parse;

/** How serious a reported schema error is, least first. */
public enum TnsErrorSeverity {
    WARNING, ERROR, FATAL
}
