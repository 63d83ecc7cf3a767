// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.genxdm.xs.types.NativeType;

/** xs:duration, xs:dayTimeDuration and xs:yearMonthDuration as months and seconds (same sign). */
public class XmlDuration extends XmlAtom {
    private static final BigDecimal DAY = BigDecimal.valueOf(86400);
    private final int months;
    private final BigDecimal seconds;
    private final NativeType type;

    XmlDuration(int months, BigDecimal seconds, NativeType type) {
        this.months = months;
        this.seconds = seconds;
        this.type = type;
    }

    public int getTotalMonths() {
        return months;
    }

    public BigDecimal getTotalSeconds() {
        return seconds;
    }

    public NativeType getNativeType() {
        return type;
    }

    public String getC14NForm() {
        final boolean negative = months < 0 || seconds.signum() < 0;
        final StringBuilder sb = new StringBuilder(negative ? "-P" : "P");
        final int m = Math.abs(months);
        if (m / 12 > 0) {
            sb.append(m / 12).append('Y');
        }
        if (m % 12 > 0) {
            sb.append(m % 12).append('M');
        }
        BigDecimal s = seconds.abs();
        final BigInteger days = s.divideToIntegralValue(DAY).toBigInteger();
        s = s.subtract(new BigDecimal(days).multiply(DAY));
        if (days.signum() > 0) {
            sb.append(days).append('D');
        }
        final int hours = s.intValue() / 3600;
        final int minutes = s.intValue() % 3600 / 60;
        s = s.subtract(BigDecimal.valueOf(hours * 3600L + minutes * 60L));
        if (hours > 0 || minutes > 0 || s.signum() > 0) {
            sb.append('T');
            if (hours > 0) {
                sb.append(hours).append('H');
            }
            if (minutes > 0) {
                sb.append(minutes).append('M');
            }
            if (s.signum() > 0) {
                sb.append(s.stripTrailingZeros().toPlainString()).append('S');
            }
        }
        if (sb.length() == (negative ? 2 : 1)) {
            return type == NativeType.DURATION_YEARMONTH ? "P0M" : "PT0S";
        }
        return sb.toString();
    }
}
