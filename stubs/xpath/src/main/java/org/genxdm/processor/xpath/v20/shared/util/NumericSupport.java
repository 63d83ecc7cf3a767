// Stand-in for org.genxdm.processor.xpath.v20.shared.util: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.shared.util;

import java.math.BigDecimal;

public final class NumericSupport {
    private NumericSupport() {
    }

    /**
     * A double as XPath 1.0 prints it: NaN, Infinity, -Infinity, an integer without a decimal
     * point, otherwise a decimal without an exponent.
     */
    public static String formatDoubleXPath10(final Double value) {
        final double d = value;
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "Infinity" : "-Infinity";
        }
        if (d == 0) {
            return "0";
        }
        final String s = new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
        return s;
    }
}
