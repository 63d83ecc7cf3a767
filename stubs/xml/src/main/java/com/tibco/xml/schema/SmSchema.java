// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

/** Declared only: the project passes it on without calling it. */
public interface SmSchema {
}
