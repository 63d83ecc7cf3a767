// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsTime extends AbstractGregorian {
    public XsTime(int hour, int minute, BigDecimal second) {
        this(hour, minute, second, null);
    }

    public XsTime(int hour, int minute, BigDecimal second, XsDayTimeDuration gmtOffset) {
        super(1972, 12, 31, hour, minute, second, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.TIME;
    }

    public static XsTime compile(String lexical) throws XmlAtomicValueParseException {
        return (XsTime) parse(UT.TIME, lexical);
    }
}
