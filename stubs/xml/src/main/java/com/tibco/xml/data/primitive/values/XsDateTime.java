// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsDateTime extends AbstractGregorian {
    public XsDateTime(int year, int month, int day, int hour, int minute, BigDecimal second) {
        this(year, month, day, hour, minute, second, null);
    }

    public XsDateTime(int year, int month, int day, int hour, int minute, BigDecimal second, XsDayTimeDuration gmtOffset) {
        super(year, month, day, hour, minute, second, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.DATETIME;
    }

    public static XsDateTime compile(String lexical) throws XmlAtomicValueParseException {
        return (XsDateTime) parse(UT.DATETIME, lexical);
    }
}
