// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsUnsignedShort extends AbstractInteger {
    public XsUnsignedShort(int value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.UNSIGNED_SHORT;
    }

    public static XsUnsignedShort compile(String lexical) throws XmlAtomicValueParseException {
        return (XsUnsignedShort) parse(UT.UNSIGNED_SHORT, lexical);
    }
}
