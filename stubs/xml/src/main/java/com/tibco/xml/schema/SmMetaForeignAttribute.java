// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

/** An attribute from another namespace written on a schema component. */
public interface SmMetaForeignAttribute {
    String getName();

    String getNamespace();

    String getValue();
}
