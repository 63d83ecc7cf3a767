// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * xs:duration: a count of months and a count of seconds, both of one sign. The day-time and
 * year-month durations are its subclasses.
 */
public class XsDuration extends AbstractAtom {
    private static final Pattern LEXICAL = Pattern.compile(
        "(-)?P(?:([0-9]+)Y)?(?:([0-9]+)M)?(?:([0-9]+)D)?(?:T(?:([0-9]+)H)?(?:([0-9]+)M)?(?:([0-9]+(?:\\.[0-9]+)?)S)?)?");
    private static final BigDecimal DAY = BigDecimal.valueOf(86400);

    final int m_months;
    final BigDecimal m_seconds;

    public XsDuration(int months, BigDecimal seconds) {
        m_months = months;
        m_seconds = seconds;
    }

    public XmlUberType getUberType() {
        return UT.DURATION;
    }

    /** The lexical form with surrounding whitespace allowed. */
    public static XsDuration compile(String lexical) throws XmlAtomicValueParseException {
        return compile_strict(Lex.collapse(lexical));
    }

    /** The lexical form exactly, no whitespace around it. */
    public static XsDuration compile_strict(String lexical) throws XmlAtomicValueParseException {
        return (XsDuration) parse(UT.DURATION, lexical);
    }

    /** The day-time part in seconds. */
    public BigDecimal getSeconds() {
        return m_seconds;
    }

    /** Reads PnYnMnDTnHnMnS; the day-time and year-month types allow only their own parts. */
    static XmlAtomicValue parse(XmlUberType type, String s) throws XmlAtomicValueParseException {
        final Matcher m = LEXICAL.matcher(s);
        final boolean yearMonth = m.matches() && (m.group(2) != null || m.group(3) != null);
        final boolean dayTime = m.matches() && (m.group(4) != null || m.group(5) != null || m.group(6) != null || m.group(7) != null);
        if (!(yearMonth || dayTime) || s.endsWith("T") || (type == UT.DAY_TIME_DURATION && yearMonth)
            || (type == UT.YEAR_MONTH_DURATION && dayTime)) {
            throw Lex.bad(s, type);
        }
        final BigInteger months = num(m.group(2)).multiply(BigInteger.valueOf(12)).add(num(m.group(3)));
        if (months.bitLength() > 31) {
            throw Lex.bad(s, type);
        }
        BigDecimal seconds = new BigDecimal(num(m.group(4))).multiply(DAY).add(new BigDecimal(num(m.group(5)).multiply(BigInteger.valueOf(3600))))
            .add(new BigDecimal(num(m.group(6)).multiply(BigInteger.valueOf(60))));
        if (m.group(7) != null) {
            seconds = seconds.add(new BigDecimal(m.group(7)));
        }
        final int sign = m.group(1) != null ? -1 : 1;
        final int mo = sign * months.intValue();
        final BigDecimal secs = sign < 0 ? seconds.negate() : seconds;
        if (type == UT.DAY_TIME_DURATION) {
            return new XsDayTimeDuration(secs);
        } else if (type == UT.YEAR_MONTH_DURATION) {
            return new XsYearMonthDuration(mo);
        }
        return new XsDuration(mo, secs);
    }

    private static BigInteger num(String digits) {
        return digits == null ? BigInteger.ZERO : new BigInteger(digits);
    }

    public int getTotalMonths() {
        return m_months;
    }

    public BigDecimal getTotalSeconds() {
        return m_seconds;
    }

    public String castAsString() {
        final StringBuilder sb = new StringBuilder();
        if (m_months < 0 || m_seconds.signum() < 0) {
            sb.append('-');
        }
        sb.append('P');
        final int months = Math.abs(m_months);
        if (months / 12 != 0) {
            sb.append(months / 12).append('Y');
        }
        if (months % 12 != 0) {
            sb.append(months % 12).append('M');
        }
        final BigDecimal secs = m_seconds.abs();
        final BigDecimal[] days = secs.divideAndRemainder(DAY);
        if (days[0].signum() != 0) {
            sb.append(days[0].toBigInteger()).append('D');
        }
        final BigDecimal[] hours = days[1].divideAndRemainder(BigDecimal.valueOf(3600));
        final BigDecimal[] minutes = hours[1].divideAndRemainder(BigDecimal.valueOf(60));
        if (days[1].signum() != 0) {
            sb.append('T');
            if (hours[0].signum() != 0) {
                sb.append(hours[0].toBigInteger()).append('H');
            }
            if (minutes[0].signum() != 0) {
                sb.append(minutes[0].toBigInteger()).append('M');
            }
            if (minutes[1].signum() != 0) {
                sb.append(Lex.decimal(minutes[1])).append('S');
            }
        }
        if (sb.length() == (sb.charAt(0) == '-' ? 2 : 1)) {
            return getUberType() == UT.YEAR_MONTH_DURATION ? "P0M" : "PT0S";
        }
        return sb.toString();
    }

    @Override
    public XsDuration castAsDuration() {
        return new XsDuration(m_months, m_seconds);
    }

    @Override
    public XsDayTimeDuration castAsDayTimeDuration() {
        return new XsDayTimeDuration(m_seconds);
    }

    @Override
    public XsYearMonthDuration castAsYearMonthDuration() {
        return new XsYearMonthDuration(m_months);
    }

    @Override
    public int compareTo(Object other) {
        if (other instanceof XsDuration) {
            final XsDuration d = (XsDuration) other;
            final int c = Integer.compare(m_months, d.m_months);
            return c != 0 ? c : m_seconds.compareTo(d.m_seconds);
        }
        return super.compareTo(other);
    }
}
