// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsUnsignedByte extends AbstractInteger {
    public XsUnsignedByte(short value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.UNSIGNED_BYTE;
    }

    public static XsUnsignedByte compile(String lexical) throws XmlAtomicValueParseException {
        return (XsUnsignedByte) parse(UT.UNSIGNED_BYTE, lexical);
    }
}
