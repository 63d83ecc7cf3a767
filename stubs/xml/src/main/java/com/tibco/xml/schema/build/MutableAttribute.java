// Stand-in for com.tibco.xml.schema.build: this project's replacement, written from its callers.
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmType;

public interface MutableAttribute extends SmAttribute {
    void setName(String localName);

    void setNamespace(String namespaceURI);

    void setType(SmType type);
}
