// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsMonthDay extends AbstractGregorian {
    public XsMonthDay(int month, int day) {
        this(month, day, null);
    }

    public XsMonthDay(int month, int day, XsDayTimeDuration gmtOffset) {
        super(1972, month, day, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.MONTH_DAY;
    }

    public static XsMonthDay compile(String lexical) throws XmlAtomicValueParseException {
        return (XsMonthDay) parse(UT.MONTH_DAY, lexical);
    }
}
