// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields of the date and time types, their lexical forms, order and casts. */
public abstract class AbstractGregorian extends AbstractAtom implements XsGregorian {
    private static final String Y = "(-?[0-9]{4,})";
    private static final String TZ = "(Z|[+-][0-9]{2}:[0-9]{2})?";
    private static final String S = "([0-9]{2}(?:\\.[0-9]+)?)";
    private static final Object[][] FORMS = {
        {UT.DATETIME, Y + "-([0-9]{2})-([0-9]{2})T([0-9]{2}):([0-9]{2}):" + S, "ymdhns"},
        {UT.DATE, Y + "-([0-9]{2})-([0-9]{2})", "ymd"},
        {UT.TIME, "([0-9]{2}):([0-9]{2}):" + S, "hns"},
        {UT.YEAR_MONTH, Y + "-([0-9]{2})", "ym"},
        {UT.YEAR, Y, "y"},
        {UT.MONTH_DAY, "--([0-9]{2})-([0-9]{2})", "md"},
        {UT.DAY, "---([0-9]{2})", "d"},
        {UT.MONTH, "--([0-9]{2})", "m"}};
    private static final BigDecimal SIXTY = BigDecimal.valueOf(60);

    final int m_year;
    final int m_month;
    final int m_day;
    final int m_hour;
    final int m_minute;
    final BigDecimal m_second;
    final XsDayTimeDuration m_tz;

    AbstractGregorian(int year, int month, int day, int hour, int minute, BigDecimal second, XsDayTimeDuration tz) {
        m_year = year;
        m_month = month;
        m_day = day;
        m_hour = hour;
        m_minute = minute;
        m_second = second;
        m_tz = tz;
    }

    static XmlAtomicValue parse(XmlUberType type, String lexical) throws XmlAtomicValueParseException {
        final String s = Lex.collapse(lexical);
        for (Object[] form : FORMS) {
            if (form[0] != type) {
                continue;
            }
            final Matcher m = Pattern.compile(form[1] + TZ).matcher(s);
            if (!m.matches()) {
                break;
            }
            try {
                return build(type, m, (String) form[2]);
            } catch (RuntimeException e) {
                break;
            }
        }
        throw Lex.bad(lexical, type);
    }

    private static XmlAtomicValue build(XmlUberType type, Matcher m, String fields) {
        int year = 1972, month = 1, day = 1, hour = 0, minute = 0;
        BigDecimal second = BigDecimal.ZERO;
        for (int i = 0; i < fields.length(); i++) {
            final String g = m.group(i + 1);
            switch (fields.charAt(i)) {
                case 'y':
                    final String digits = g.startsWith("-") ? g.substring(1) : g;
                    year = Integer.parseInt(g);
                    if (year == 0 || (digits.length() > 4 && digits.startsWith("0"))) {
                        throw new IllegalArgumentException(g);
                    }
                    break;
                case 'm':
                    month = Integer.parseInt(g);
                    break;
                case 'd':
                    day = Integer.parseInt(g);
                    break;
                case 'h':
                    hour = Integer.parseInt(g);
                    break;
                case 'n':
                    minute = Integer.parseInt(g);
                    break;
                default:
                    second = new BigDecimal(g);
            }
        }
        final String tzText = m.group(fields.length() + 1);
        XsDayTimeDuration tz = null;
        if (tzText != null) {
            final int hh = tzText.equals("Z") ? 0 : Integer.parseInt(tzText.substring(1, 3));
            final int mm = tzText.equals("Z") ? 0 : Integer.parseInt(tzText.substring(4));
            if (hh > 14 || mm > 59 || (hh == 14 && mm != 0)) {
                throw new IllegalArgumentException(tzText);
            }
            tz = tzText.startsWith("-") ? XsDayTimeDuration.makeTimeZone(-hh, -mm) : XsDayTimeDuration.makeTimeZone(hh, mm);
        }
        if (month < 1 || month > 12 || day < 1 || day > YearMonth.of(year, month).lengthOfMonth() || hour > 24 || minute > 59
            || second.compareTo(SIXTY) >= 0 || (hour == 24 && (minute != 0 || second.signum() != 0))) {
            throw new IllegalArgumentException();
        }
        if (hour == 24) {
            hour = 0;
            final LocalDate next = LocalDate.of(year, month, day).plusDays(1);
            year = next.getYear();
            month = next.getMonthValue();
            day = next.getDayOfMonth();
        }
        if (type == UT.DATETIME) return new XsDateTime(year, month, day, hour, minute, second, tz);
        if (type == UT.DATE) return new XsDate(year, month, day, tz);
        if (type == UT.TIME) return new XsTime(hour, minute, second, tz);
        if (type == UT.YEAR_MONTH) return new XsYearMonth(year, month, tz);
        if (type == UT.YEAR) return new XsYear(year, tz);
        if (type == UT.MONTH_DAY) return new XsMonthDay(month, day, tz);
        if (type == UT.DAY) return new XsDay(day, tz);
        return new XsMonth(month, tz);
    }

    public int getYear() {
        return m_year;
    }

    public int getMonth() {
        return m_month;
    }

    public int getDayOfMonth() {
        return m_day;
    }

    public int getHourOfDay() {
        return m_hour;
    }

    public int getMinutes() {
        return m_minute;
    }

    public BigDecimal getSeconds() {
        return m_second;
    }

    public XsDayTimeDuration getGmtOffset() {
        return m_tz;
    }

    private static String two(int n) {
        return n < 10 ? "0" + n : Integer.toString(n);
    }

    public String castAsString() {
        final XmlUberType type = getUberType();
        final StringBuilder sb = new StringBuilder();
        if (type == UT.DATETIME || type == UT.DATE || type == UT.YEAR_MONTH || type == UT.YEAR) {
            final String y = Integer.toString(Math.abs(m_year));
            sb.append(m_year < 0 ? "-" : "").append("0000".substring(Math.min(4, y.length()))).append(y);
            if (type != UT.YEAR) {
                sb.append('-').append(two(m_month));
            }
            if (type == UT.DATETIME || type == UT.DATE) {
                sb.append('-').append(two(m_day));
            }
        } else if (type == UT.MONTH_DAY) {
            sb.append("--").append(two(m_month)).append('-').append(two(m_day));
        } else if (type == UT.DAY) {
            sb.append("---").append(two(m_day));
        } else if (type == UT.MONTH) {
            sb.append("--").append(two(m_month));
        }
        if (type == UT.DATETIME || type == UT.TIME) {
            sb.append(type == UT.DATETIME ? "T" : "").append(two(m_hour)).append(':').append(two(m_minute)).append(':');
            final String sec = Lex.decimal(m_second);
            sb.append(m_second.compareTo(BigDecimal.TEN) < 0 ? "0" : "").append(sec);
        }
        if (m_tz != null) {
            final int minutes = (int) (m_tz.getTotalIntegralMilliSeconds() / 60000);
            if (minutes == 0) {
                sb.append('Z');
            } else {
                sb.append(minutes < 0 ? '-' : '+').append(two(Math.abs(minutes) / 60)).append(':').append(two(Math.abs(minutes) % 60));
            }
        }
        return sb.toString();
    }

    /** Seconds from a fixed origin, the timezone applied (none counts as UTC). */
    private BigDecimal instant() {
        final LocalDate date = getUberType() == UT.TIME ? LocalDate.of(1972, 12, 31) : LocalDate.of(m_year, m_month, m_day);
        BigDecimal s = BigDecimal.valueOf(date.toEpochDay() * 86400L + m_hour * 3600L + m_minute * 60L).add(m_second);
        return m_tz == null ? s : s.subtract(m_tz.getTotalSeconds());
    }

    @Override
    public int compareTo(Object other) {
        if (other instanceof AbstractGregorian && ((AbstractGregorian) other).getUberType() == getUberType()) {
            try {
                return instant().compareTo(((AbstractGregorian) other).instant());
            } catch (DateTimeException e) {
                // a year outside the JDK's range: fall back to the text
            }
        }
        return super.compareTo(other);
    }

    @Override
    public XsDateTime castAsDateTime() throws XmlAtomicValueCastException {
        if (getUberType() == UT.DATETIME) {
            return (XsDateTime) this;
        } else if (getUberType() == UT.DATE) {
            return new XsDateTime(m_year, m_month, m_day, 0, 0, BigDecimal.ZERO, m_tz);
        }
        throw cannot(UT.DATETIME);
    }

    @Override
    public XsDate castAsDate() throws XmlAtomicValueCastException {
        if (getUberType() == UT.DATETIME || getUberType() == UT.DATE) {
            return new XsDate(m_year, m_month, m_day, m_tz);
        }
        throw cannot(UT.DATE);
    }

    @Override
    public XsTime castAsTime() throws XmlAtomicValueCastException {
        if (getUberType() == UT.DATETIME || getUberType() == UT.TIME) {
            return new XsTime(m_hour, m_minute, m_second, m_tz);
        }
        throw cannot(UT.TIME);
    }

    @Override
    XmlAtomicValue convert(XmlUberType type) throws XmlAtomicValueCastException {
        if (type.isA(UT.GREGORIAN) && (getUberType() == UT.DATETIME || getUberType() == UT.DATE)) {
            if (type == UT.YEAR_MONTH) return new XsYearMonth(m_year, m_month, m_tz);
            if (type == UT.YEAR) return new XsYear(m_year, m_tz);
            if (type == UT.MONTH_DAY) return new XsMonthDay(m_month, m_day, m_tz);
            if (type == UT.DAY) return new XsDay(m_day, m_tz);
            if (type == UT.MONTH) return new XsMonth(m_month, m_tz);
        }
        return super.convert(type);
    }
}
