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
        final double rounded = Math.floor(value + 0.5);
        return rounded == 0 && value < 0 ? -0.0 : rounded;
    }
}
