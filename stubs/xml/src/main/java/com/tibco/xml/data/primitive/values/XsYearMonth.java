// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsYearMonth extends AbstractGregorian {
    public XsYearMonth(int year, int month) {
        this(year, month, null);
    }

    public XsYearMonth(int year, int month, XsDayTimeDuration gmtOffset) {
        super(year, month, 1, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.YEAR_MONTH;
    }

    public static XsYearMonth compile(String lexical) throws XmlAtomicValueParseException {
        return (XsYearMonth) parse(UT.YEAR_MONTH, lexical);
    }
}
