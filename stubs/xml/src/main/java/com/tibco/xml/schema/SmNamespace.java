// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

/** The components of one target namespace, by kind (see SmComponent) and local name. */
public interface SmNamespace {
    SmComponent getComponent(int componentType, String localName);
}
