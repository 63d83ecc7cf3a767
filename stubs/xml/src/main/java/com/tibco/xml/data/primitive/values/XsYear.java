// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsYear extends AbstractGregorian {
    public XsYear(int year) {
        this(year, null);
    }

    public XsYear(int year, XsDayTimeDuration gmtOffset) {
        super(year, 1, 1, 0, 0, BigDecimal.ZERO, gmtOffset);
    }

    public XmlUberType getUberType() {
        return UT.YEAR;
    }

    public static XsYear compile(String lexical) throws XmlAtomicValueParseException {
        return (XsYear) parse(UT.YEAR, lexical);
    }
}
