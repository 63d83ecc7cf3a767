// Stand-in for com.tibco.xml.schema: this project's replacement, written from its callers.
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.XmlTypedValue;

/** An element or attribute declaration. */
public interface SmDataComponent extends SmParticleTerm {
    SmType getType();

    XmlTypedValue getDefaultTypedValue();

    XmlTypedValue getFixedTypedValue();
}
