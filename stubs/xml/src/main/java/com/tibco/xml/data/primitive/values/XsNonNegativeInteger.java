// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsNonNegativeInteger extends AbstractInteger {
    public XsNonNegativeInteger(BigInteger value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.NON_NEGATIVE_INTEGER;
    }

    public static XsNonNegativeInteger compile(String lexical) throws XmlAtomicValueParseException {
        return (XsNonNegativeInteger) parse(UT.NON_NEGATIVE_INTEGER, lexical);
    }
}
