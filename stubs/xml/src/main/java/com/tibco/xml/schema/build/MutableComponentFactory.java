// Stand-in for com.tibco.xml.schema.build: this project's replacement, written from its callers.
package com.tibco.xml.schema.build;

public interface MutableComponentFactory {
    MutableType createType();

    MutableAttribute createAttribute();
}
