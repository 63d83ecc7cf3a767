// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;

/** A duration of days, hours, minutes and seconds; also a timezone offset. */
public class XsDayTimeDuration extends XsDuration {
    XsDayTimeDuration(BigDecimal seconds) {
        super(0, seconds);
    }

    public static XsDayTimeDuration makeDayTimeDuration(BigDecimal milliseconds) {
        return new XsDayTimeDuration(milliseconds.movePointLeft(3));
    }

    public static XsDayTimeDuration makeDayTimeDuration(long milliseconds) {
        return makeDayTimeDuration(BigDecimal.valueOf(milliseconds));
    }

    /** A timezone offset of the given hours and minutes; both carry the sign. */
    public static XsDayTimeDuration makeTimeZone(int hours, int minutes) {
        return new XsDayTimeDuration(BigDecimal.valueOf(hours * 3600L + minutes * 60L));
    }

    public XmlUberType getUberType() {
        return UT.DAY_TIME_DURATION;
    }

    public static XsDayTimeDuration compile(String lexical) throws XmlAtomicValueParseException {
        return compile_strict(Lex.collapse(lexical));
    }

    public static XsDayTimeDuration compile_strict(String lexical) throws XmlAtomicValueParseException {
        return (XsDayTimeDuration) parse(UT.DAY_TIME_DURATION, lexical);
    }

    private long whole() {
        return m_seconds.longValue();
    }

    public int getDays() {
        return (int) (whole() / 86400);
    }

    public int getHours() {
        return (int) (whole() % 86400 / 3600);
    }

    public int getMinutes() {
        return (int) (whole() % 3600 / 60);
    }

    /** The seconds part, below one minute, with its fraction. */
    @Override
    public BigDecimal getSeconds() {
        return m_seconds.remainder(BigDecimal.valueOf(60));
    }

    public long getTotalIntegralMilliSeconds() {
        return m_seconds.movePointRight(3).longValue();
    }
}
