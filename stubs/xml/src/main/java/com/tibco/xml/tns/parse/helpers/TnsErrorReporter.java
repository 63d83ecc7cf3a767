// Stand-in for com.tibco.xml.tns.parse.helpers: this project's replacement, written from its callers.
package com.tibco.xml.tns.parse.helpers;

/** Declared only: the project passes it on without calling it. */
public interface TnsErrorReporter {
}
