// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsDate extends AbstractGregorian {
    public XsDate(int year, int month, int day) {
        this(year, month, day, null);
    }

    public XsDate(int year, int month, int day, XsDayTimeDuration gmtOffset) {
        super(year, month, day, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.DATE;
    }

    public static XsDate compile(String lexical) throws XmlAtomicValueParseException {
        return (XsDate) parse(UT.DATE, lexical);
    }
}
