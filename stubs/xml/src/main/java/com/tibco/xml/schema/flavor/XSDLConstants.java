// Stand-in for com.tibco.xml.schema.flavor: this project's replacement, written from its callers.
package com.tibco.xml.schema.flavor;

import com.tibco.xml.data.primitive.ExpandedName;

public final class XSDLConstants {
    private XSDLConstants() {
    }

    public static final ExpandedName ANY_ATOMIC_TYPE_NAME = ExpandedName.makeName("http://www.w3.org/2001/XMLSchema", "anyAtomicType");
}
