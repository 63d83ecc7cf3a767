// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsMonth extends AbstractGregorian {
    public XsMonth(int month) {
        this(month, null);
    }

    public XsMonth(int month, XsDayTimeDuration gmtOffset) {
        super(1972, month, 1, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.MONTH;
    }

    public static XsMonth compile(String lexical) throws XmlAtomicValueParseException {
        return (XsMonth) parse(UT.MONTH, lexical);
    }
}
