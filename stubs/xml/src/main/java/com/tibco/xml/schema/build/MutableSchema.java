// Stand-in for com.tibco.xml.schema.build: this project's replacement, written from its callers.
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.impl.DefaultFlavor;

public interface MutableSchema extends SmSchema {
    void setNamespace(String namespaceURI);

    void setFlavor(DefaultFlavor flavor);

    MutableComponentFactory getComponentFactory();
}
