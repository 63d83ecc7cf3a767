// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsUnsignedLong extends AbstractInteger {
    public XsUnsignedLong(BigInteger value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.UNSIGNED_LONG;
    }

    public static XsUnsignedLong compile(String lexical) throws XmlAtomicValueParseException {
        return (XsUnsignedLong) parse(UT.UNSIGNED_LONG, lexical);
    }
}
