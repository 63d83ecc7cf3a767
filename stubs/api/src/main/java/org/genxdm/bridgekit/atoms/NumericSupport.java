// Stand-in for org.genxdm.bridgekit.atoms: this project's replacement, written from its callers.
package org.genxdm.bridgekit.atoms;

import java.math.BigDecimal;

/**
 * Lexical forms of numbers: C14N is the XML Schema canonical form, XPath10 the XPath 1.0 string()
 * form, XQuery10 the XPath 2.0 cast-to-string form.
 */
public final class NumericSupport {
    public static String formatBooleanC14N(boolean value) {
        return value ? "true" : "false";
    }

    public static String formatDoubleC14N(double value) {
        final String special = special(value);
        return special != null ? special : scientific(Double.toString(value));
    }

    public static String formatFloatC14N(float value) {
        final String special = special(value);
        return special != null ? special : scientific(Float.toString(value));
    }

    public static String formatDoubleXPath10(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        return value == 0 ? "0" : plain(new BigDecimal(Double.toString(value)));
    }

    public static String formatFloatXPath10(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return formatDoubleXPath10(value);
        }
        return value == 0 ? "0" : plain(new BigDecimal(Float.toString(value)));
    }

    public static String formatDoubleXQuery10(double value) {
        final String special = special(value);
        if (special != null) {
            return special;
        }
        final double abs = Math.abs(value);
        if (abs == 0) {
            return 1 / value < 0 ? "-0" : "0";
        }
        return abs >= 1e-6 && abs < 1e6 ? plain(new BigDecimal(Double.toString(value))) : scientific(Double.toString(value));
    }

    public static String formatFloatXQuery10(float value) {
        final String special = special(value);
        if (special != null) {
            return special;
        }
        final float abs = Math.abs(value);
        if (abs == 0) {
            return 1 / value < 0 ? "-0" : "0";
        }
        return abs >= 1e-6f && abs < 1e6f ? plain(new BigDecimal(Float.toString(value))) : scientific(Float.toString(value));
    }

    /** Canonical decimal: always a point with a digit on each side ("1.0", "-0.5"). */
    public static String formatDecimalC14N(BigDecimal value) {
        final String s = plain(value);
        return s.indexOf('.') < 0 ? s + ".0" : s;
    }

    public static String formatDecimalXPath10(BigDecimal value) {
        return plain(value);
    }

    public static String formatDecimalXQuery10(BigDecimal value) {
        return plain(value);
    }

    private static String special(double value) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "INF" : "-INF";
        }
        return null;
    }

    /** Without exponent or trailing zeros; an integer has no point. */
    private static String plain(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /** d.dddEn from the digits of a Java number string. */
    private static String scientific(String javaForm) {
        final BigDecimal bd = new BigDecimal(javaForm);
        if (bd.signum() == 0) {
            return javaForm.startsWith("-") ? "-0.0E0" : "0.0E0";
        }
        final BigDecimal abs = bd.abs().stripTrailingZeros();
        final String digits = abs.unscaledValue().toString();
        final int exponent = digits.length() - 1 - abs.scale();
        return (bd.signum() < 0 ? "-" : "") + digits.charAt(0) + "." + (digits.length() > 1 ? digits.substring(1) : "0") + "E" + exponent;
    }
}
