// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsInteger extends AbstractInteger {
    public XsInteger(BigInteger value) {
        super(value);
    }

    public XmlUberType getUberType() {
        return UT.INTEGER;
    }

    public static XsInteger compile(String lexical) throws XmlAtomicValueParseException {
        return (XsInteger) parse(UT.INTEGER, lexical);
    }

    public static BigInteger parseInteger(String lexical) throws XmlAtomicValueParseException {
        return compile(lexical).m_value;
    }
}
