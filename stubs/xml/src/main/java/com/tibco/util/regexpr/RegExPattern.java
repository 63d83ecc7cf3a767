// Stand-in for com.tibco.util.regexpr: this project's replacement, written from its callers.
package com.tibco.util.regexpr;

/** A compiled content-model pattern; declared only. */
public interface RegExPattern {
}
