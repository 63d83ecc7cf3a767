// Stand-in for com.tibco.xml.schema.build: this project's replacement, written from its callers.
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmException;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmTypeFacet;

public interface MutableTypeFacet extends SmTypeFacet {
    void setSchema(SmSchema schema);

    /** The facet with its value read as a value of the type it constrains. */
    SmTypeFacet compile(SmType type) throws SmException;
}
