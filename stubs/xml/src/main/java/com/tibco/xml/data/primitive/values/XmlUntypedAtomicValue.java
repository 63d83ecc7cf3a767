// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;

/** xs:untypedAtomic: text that casts to any type by that type's lexical rules. */
public class XmlUntypedAtomicValue extends AbstractString {
    public XmlUntypedAtomicValue(String value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.UNKNOWN;
    }
}
