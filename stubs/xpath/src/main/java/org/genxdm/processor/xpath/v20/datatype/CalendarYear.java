// Stand-in for org.genxdm.processor.xpath.v20.datatype: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.datatype;

/**
 * A year in one era, read back in the Gregorian eras. Gregorian BC years are negative
 * (astronomical 0 is -1, i.e. 1 BC).
 */
public final class CalendarYear {
    private final int m_astronomical;

    public CalendarYear(final CalendarEra era, final int year) {
        switch (era) {
            case ASTRONOMICAL:
            case GREGORIAN_AD:
                m_astronomical = year;
                break;
            default:
                m_astronomical = year < 0 ? year + 1 : 1 - year;
        }
    }

    public CalendarEra getGregorianEra() {
        return m_astronomical > 0 ? CalendarEra.GREGORIAN_AD : CalendarEra.GREGORIAN_BC;
    }

    public int getGregorianYear() {
        return m_astronomical > 0 ? m_astronomical : m_astronomical - 1;
    }
}
