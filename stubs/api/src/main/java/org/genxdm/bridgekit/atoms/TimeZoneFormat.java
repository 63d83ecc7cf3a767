// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

public final class TimeZoneFormat {
    /** A zone offset in milliseconds as "+hh:mm" / "-hh:mm"; zero as "Z" when zForZero. */
    public static String getTimeZoneString(int offsetMillis, boolean zForZero) {
        if (offsetMillis == 0 && zForZero) {
            return "Z";
        }
        final int minutes = Math.abs(offsetMillis) / 60000;
        return String.format("%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
