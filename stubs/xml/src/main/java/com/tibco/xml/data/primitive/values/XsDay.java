// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsDay extends AbstractGregorian {
    public XsDay(int day) {
        this(day, null);
    }

    public XsDay(int day, XsDayTimeDuration gmtOffset) {
        super(1972, 1, day, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.DAY;
    }

    public static XsDay compile(String lexical) throws XmlAtomicValueParseException {
        return (XsDay) parse(UT.DAY, lexical);
    }
}
