// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import java.math.BigDecimal;

/** A span of time in seconds, built from milliseconds, nanoseconds and a further fraction. */
public final class TimeSpan {
    private final BigDecimal m_seconds;

    private TimeSpan(BigDecimal seconds) {
        m_seconds = seconds;
    }

    public static TimeSpan create(long milliseconds, int nanoseconds, BigDecimal fraction) {
        BigDecimal s = BigDecimal.valueOf(milliseconds).movePointLeft(3).add(BigDecimal.valueOf(nanoseconds).movePointLeft(9));
        return new TimeSpan(fraction == null ? s : s.add(fraction));
    }

    public BigDecimal getTotalSecondsAsBigDecimal() {
        return m_seconds;
    }
}
