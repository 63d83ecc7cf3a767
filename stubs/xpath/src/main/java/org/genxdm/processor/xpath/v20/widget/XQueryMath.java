// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

public final class XQueryMath {
    private XQueryMath() {
    }

    /** fn:round: the nearest integer, halves rounded up; NaN, infinities and zeros unchanged. */
    public static double round(final double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
            return value;
        }
        final double floor = Math.floor(value);
        final double rounded = value - floor >= 0.5 ? floor + 1 : floor;
        return rounded == 0 && value < 0 ? -0.0 : rounded;
    }
}
