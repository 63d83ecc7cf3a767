// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

public class XsYearMonthDuration extends XsDuration {
    public XsYearMonthDuration(int months) {
        super(months, BigDecimal.ZERO);
    }

    public XmlUberType getUberType() {
        return UT.YEAR_MONTH_DURATION;
    }

    public static XsYearMonthDuration compile(String lexical) throws XmlAtomicValueParseException {
        return compile_strict(Lex.collapse(lexical));
    }

    public static XsYearMonthDuration compile_strict(String lexical) throws XmlAtomicValueParseException {
        return (XsYearMonthDuration) parse(UT.YEAR_MONTH_DURATION, lexical);
    }
}
