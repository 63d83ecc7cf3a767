// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsNegativeInteger extends AbstractInteger {
    public XsNegativeInteger(BigInteger value) {
        super(value);
    }

    public XsNegativeInteger(long value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.NEGATIVE_INTEGER;
    }

    public static XsNegativeInteger compile(String lexical) throws XmlAtomicValueParseException {
        return (XsNegativeInteger) parse(UT.NEGATIVE_INTEGER, lexical);
    }
}
