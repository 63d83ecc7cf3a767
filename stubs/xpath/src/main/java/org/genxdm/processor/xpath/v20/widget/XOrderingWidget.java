// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.processor.xpath.v20.common.helpers.GregorianSupport;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.keys.SortDefinition;
import org.genxdm.xs.types.NativeType;

/**
 * Orders two atoms of comparable types for xsl:sort.
 */
public final class XOrderingWidget {
    private XOrderingWidget() {
    }

    /**
     * Numbers by value (NaN is indeterminate), booleans false before true, date/time values by
     * their instant, durations by length, other values by their text; with upper-first case
     * order, a string that differs from another only in case sorts before it when upper case.
     */
    public static <N, A> CompareKind compareTo(final A one, final A two, final SortDefinition sort, final DynamicContext<N, A> env, final AtomBridge<A> atomBridge) {
        final NativeType type = atomBridge.getNativeType(one);
        if (type.isNumeric()) {
            final double d1 = atomBridge.getDouble(one);
            final double d2 = atomBridge.getDouble(two);
            return Double.isNaN(d1) || Double.isNaN(d2) ? CompareKind.INDETERMINATE : CompareKind.of(Double.compare(d1, d2));
        }
        switch (type) {
            case BOOLEAN:
                return CompareKind.of(Boolean.compare(atomBridge.getBoolean(one), atomBridge.getBoolean(two)));
            case DATE:
            case DATETIME:
            case TIME:
                final int tz = env.getImplicitTimeZone();
                return CompareKind.of(GregorianSupport.getCalendar(one, tz, atomBridge).compareTo(GregorianSupport.getCalendar(two, tz, atomBridge)));
            case DURATION_YEARMONTH:
                return CompareKind.of(Integer.compare(atomBridge.getDurationTotalMonths(one), atomBridge.getDurationTotalMonths(two)));
            case DURATION_DAYTIME:
                return CompareKind.of(atomBridge.getDurationTotalSeconds(one).compareTo(atomBridge.getDurationTotalSeconds(two)));
            default:
                final String s1 = atomBridge.getC14NForm(one);
                final String s2 = atomBridge.getC14NForm(two);
                final int folded = s1.compareToIgnoreCase(s2);
                if (folded != 0 || !sort.isCaseOrderUpper()) {
                    return CompareKind.of(folded != 0 ? folded : s1.compareTo(s2));
                }
                return CompareKind.of(s2.compareTo(s1));
        }
    }
}
