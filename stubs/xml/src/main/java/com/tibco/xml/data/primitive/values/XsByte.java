// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigInteger;

public class XsByte extends AbstractInteger {
    public XsByte(byte value) {
        super(BigInteger.valueOf(value));
    }

    public XmlUberType getUberType() {
        return UT.BYTE;
    }

    public static XsByte compile(String lexical) throws XmlAtomicValueParseException {
        return (XsByte) parse(UT.BYTE, lexical);
    }

    public static byte parseByte(String lexical) throws XmlAtomicValueParseException {
        return compile(lexical).m_value.byteValue();
    }
}
