// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsLong extends AbstractInteger {
    public XsLong(long value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.LONG;
    }

    public static XsLong compile(String lexical) throws XmlAtomicValueParseException {
        return (XsLong) parse(UT.LONG, lexical);
    }

    public static long parseLong(String lexical) throws XmlAtomicValueParseException {
        return compile(lexical).m_value.longValue();
    }
}
