// Stand-in for com.tibco.xml.schema.impl: this project's replacement, written from its callers.
package com.tibco.xml.schema.impl;

/** Which schema language a schema is written in; declared only, as nothing reads it back. */
public class DefaultFlavor {
    public DefaultFlavor(String namespaceURI, String name, String version, String fileExtension) {
    }
}
