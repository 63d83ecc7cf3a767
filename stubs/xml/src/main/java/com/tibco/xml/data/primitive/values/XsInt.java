// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsInt extends AbstractInteger {
    public XsInt(int value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.INT;
    }

    public static XsInt compile(String lexical) throws XmlAtomicValueParseException {
        return (XsInt) parse(UT.INT, lexical);
    }

    public static int parseInt(String lexical) throws XmlAtomicValueParseException {
        return compile(lexical).m_value.intValue();
    }
}
