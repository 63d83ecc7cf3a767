// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsUnsignedInt extends AbstractInteger {
    public XsUnsignedInt(long value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.UNSIGNED_INT;
    }

    public static XsUnsignedInt compile(String lexical) throws XmlAtomicValueParseException {
        return (XsUnsignedInt) parse(UT.UNSIGNED_INT, lexical);
    }
}
