// Stand-in for com.tibco.xml.schema.parse.xsd: this project's replacement, written from its callers.
package com.tibco.xml.schema.parse.xsd;

import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.impl.DefaultComponentFactory;
import com.tibco.xml.schema.impl.DefaultFlavor;

/** A schema written in XML Schema. Nothing in the build reads its namespace or flavor back, so it keeps neither. */
public class XSDLSchema implements MutableSchema {
    public void setNamespace(String namespaceURI) {
    }

    public void setFlavor(DefaultFlavor flavor) {
    }

    public MutableComponentFactory getComponentFactory() {
        return DefaultComponentFactory.getInstance();
    }
}
