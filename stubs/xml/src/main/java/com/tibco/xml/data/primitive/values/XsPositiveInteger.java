// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsPositiveInteger extends AbstractInteger {
    public XsPositiveInteger(BigInteger value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.POSITIVE_INTEGER;
    }

    public static XsPositiveInteger compile(String lexical) throws XmlAtomicValueParseException {
        return (XsPositiveInteger) parse(UT.POSITIVE_INTEGER, lexical);
    }
}
