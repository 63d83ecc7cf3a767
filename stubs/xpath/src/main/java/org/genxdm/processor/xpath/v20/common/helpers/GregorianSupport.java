// Stand-in for org.genxdm.processor.xpath.v20.common.helpers: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.common.helpers;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import org.genxdm.processor.xpath.v20.datatype.CalendarEra;
import org.genxdm.processor.xpath.v20.datatype.CalendarYear;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * Date and time helpers over the atom bridge's gregorian fields.
 */
public final class GregorianSupport {
    private GregorianSupport() {
    }

    /**
    * A calendar set to the value's fields, in the value's timezone or else the implicit one
    * (minutes east of UTC). Fields a type lacks (the time of an xs:date) are zero.
    */
    public static <A> Calendar getCalendar(final A value, final int implicitTimeZoneMinutes, final AtomBridge<A> atomBridge) {
        final int offset = atomBridge.getGmtOffset(value);
        final int minutes = offset == Integer.MIN_VALUE ? implicitTimeZoneMinutes : offset;
        final GregorianCalendar calendar = new GregorianCalendar(new SimpleTimeZone(minutes * 60000, "GMT"));
        calendar.clear();
        final NativeType type = atomBridge.getNativeType(value);
        if (type != NativeType.TIME) {
            final CalendarYear year = new CalendarYear(CalendarEra.ASTRONOMICAL, atomBridge.getYear(value));
            calendar.set(Calendar.ERA, year.getGregorianEra() == CalendarEra.GREGORIAN_AD ? GregorianCalendar.AD : GregorianCalendar.BC);
            calendar.set(Calendar.YEAR, Math.abs(year.getGregorianYear()));
            calendar.set(Calendar.MONTH, atomBridge.getMonth(value) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, atomBridge.getDayOfMonth(value));
        }
        if (type != NativeType.DATE) {
            final BigDecimal seconds = atomBridge.getSecondsAsBigDecimal(value);
            calendar.set(Calendar.HOUR_OF_DAY, atomBridge.getHourOfDay(value));
            calendar.set(Calendar.MINUTE, atomBridge.getMinute(value));
            calendar.set(Calendar.SECOND, seconds.intValue());
            calendar.set(Calendar.MILLISECOND, seconds.subtract(new BigDecimal(seconds.intValue())).movePointRight(3).intValue());
        }
        return calendar;
    }

    /** Microseconds from 1970-01-01T00:00:00Z to the value (taken in UTC when it has no timezone). */
    public static <A> BigDecimal getTimeSpanSinceEpoch(final A value, final AtomBridge<A> atomBridge) {
        final Calendar calendar = getCalendar(value, 0, atomBridge);
        return BigDecimal.valueOf(calendar.getTimeInMillis()).multiply(BigDecimal.valueOf(1000));
    }

    /**
     * A timezone offset as text: "+hh:mm" (or "+hhmm" without the colon); "Z" for zero when
     * allowZ.
     */
    public static String getTimeZoneString(final int offsetMillis, final boolean allowZ, final boolean colon) {
        if (offsetMillis == 0 && allowZ) {
            return "Z";
        }
        final int minutes = Math.abs(offsetMillis) / 60000;
        return String.format("%s%02d%s%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, colon ? ":" : "", minutes % 60);
    }
}
