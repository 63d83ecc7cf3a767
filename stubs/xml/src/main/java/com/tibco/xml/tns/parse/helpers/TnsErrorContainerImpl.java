// Stand-in for com.tibco.xml.tns.parse.helpers: this project's replacement, written from its callers.
package com.tibco.xml.tns.parse.helpers;

import com.tibco.xml.tns.parse.TnsErrorSeverity;

/**
 * The errors found on one schema component. Nothing in the project records an error, so a
 * container never holds one: it reports nothing and has no errors at any severity.
 */
public class TnsErrorContainerImpl {
    public boolean hasErrors(TnsErrorSeverity severityThreshold) {
        return false;
    }

    public void reportOwnErrors(TnsErrorReporter reporter, TnsErrorSeverity minimumSeverity) {
    }
}
