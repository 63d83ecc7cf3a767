// Stand-in for com.tibco.xml.tns.parse: this project's replacement, written from its callers.
package com.tibco.xml.tns.parse;

/** Declared only: the project passes it on without calling it. */
public interface TnsFragment {
}
