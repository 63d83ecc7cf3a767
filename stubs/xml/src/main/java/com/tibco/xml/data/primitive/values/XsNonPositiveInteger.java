// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsNonPositiveInteger extends AbstractInteger {
    public XsNonPositiveInteger(BigInteger value) {
        super(value);
    }

    public XsNonPositiveInteger(long value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.NON_POSITIVE_INTEGER;
    }

    public static XsNonPositiveInteger compile(String lexical) throws XmlAtomicValueParseException {
        return (XsNonPositiveInteger) parse(UT.NON_POSITIVE_INTEGER, lexical);
    }
}
