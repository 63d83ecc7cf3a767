// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsShort extends AbstractInteger {
    public XsShort(short value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.SHORT;
    }

    public static XsShort compile(String lexical) throws XmlAtomicValueParseException {
        return (XsShort) parse(UT.SHORT, lexical);
    }

    public static short parseShort(String lexical) throws XmlAtomicValueParseException {
        return compile(lexical).m_value.shortValue();
    }
}
