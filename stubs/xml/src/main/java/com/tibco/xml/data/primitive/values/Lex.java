// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.util.CollapseWhitespaceProcessor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

/** The lexical rules of the built-in types: whitespace, names, ranges, number forms. */
final class Lex {
    private Lex() {
    }

    private static final Pattern INTEGER = Pattern.compile("[+-]?[0-9]+");
    private static final Pattern DECIMAL = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
    private static final Pattern DOUBLE = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?");
    private static final Pattern LANGUAGE = Pattern.compile("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");

    static ExpandedName xs(String localName) {
        return ExpandedName.makeName(AbstractAtom.XSD, localName);
    }

    static XmlAtomicValueParseException bad(String lexical, XmlUberType type) {
        return new XmlAtomicValueParseException(lexical, xs(type.getLocalName()));
    }

    static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /** whiteSpace="replace": each tab, newline and carriage return becomes a space. */
    static String replace(String s) {
        return s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    /** whiteSpace="collapse": replace, then trim and squeeze runs of spaces to one. */
    static String collapse(String s) {
        return CollapseWhitespaceProcessor.getInstance().process(s);
    }

    private static boolean isNameStart(int c) {
        return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= 0xC0 && c <= 0xD6)
            || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF) || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF)
            || (c >= 0x200C && c <= 0x200D) || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF)
            || (c >= 0x3001 && c <= 0xD7FF) || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
    }

    private static boolean isNameChar(int c) {
        return isNameStart(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7 || (c >= 0x300 && c <= 0x36F)
            || (c >= 0x203F && c <= 0x2040);
    }

    private static boolean names(String s, boolean first, boolean colon) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            final int c = s.codePointAt(i);
            if ((i == 0 && first ? !isNameStart(c) : !isNameChar(c)) || (c == ':' && !colon)) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    static boolean isName(String s) {
        return names(s, true, true);
    }

    static boolean isNCName(String s) {
        return names(s, true, false);
    }

    static boolean isNmToken(String s) {
        return names(s, false, true);
    }

    /** The prefix ("" for none) and local part of "prefix:local" or "local"; null unless both are NCNames. */
    static String[] qname(String s) {
        final int colon = s.indexOf(':');
        final String prefix = colon < 0 ? "" : s.substring(0, colon);
        final String local = s.substring(colon + 1);
        return isNCName(local) && (colon < 0 || isNCName(prefix)) ? new String[] {prefix, local} : null;
    }

    private static final BigInteger[][] RANGES = {
        {BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE)},
        {BigInteger.valueOf(Integer.MIN_VALUE), BigInteger.valueOf(Integer.MAX_VALUE)},
        {BigInteger.valueOf(Short.MIN_VALUE), BigInteger.valueOf(Short.MAX_VALUE)},
        {BigInteger.valueOf(Byte.MIN_VALUE), BigInteger.valueOf(Byte.MAX_VALUE)},
        {null, BigInteger.ZERO}, {null, BigInteger.ONE.negate()}, {BigInteger.ZERO, null}, {BigInteger.ONE, null},
        {BigInteger.ZERO, new BigInteger("18446744073709551615")}, {BigInteger.ZERO, BigInteger.valueOf(4294967295L)},
        {BigInteger.ZERO, BigInteger.valueOf(65535)}, {BigInteger.ZERO, BigInteger.valueOf(255)}};
    private static final XmlUberType[] RANGED = {UT.LONG, UT.INT, UT.SHORT, UT.BYTE, UT.NON_POSITIVE_INTEGER, UT.NEGATIVE_INTEGER,
        UT.NON_NEGATIVE_INTEGER, UT.POSITIVE_INTEGER, UT.UNSIGNED_LONG, UT.UNSIGNED_INT, UT.UNSIGNED_SHORT, UT.UNSIGNED_BYTE};

    /** Whether the value lies in the value space of the integer type. */
    static boolean inRange(XmlUberType type, BigInteger value) {
        for (int i = 0; i < RANGED.length; i++) {
            if (RANGED[i] == type) {
                final BigInteger[] r = RANGES[i];
                return (r[0] == null || value.compareTo(r[0]) >= 0) && (r[1] == null || value.compareTo(r[1]) <= 0);
            }
        }
        return true;
    }

    static void check(XmlUberType type, BigInteger value) {
        if (!inRange(type, value)) {
            throw new NumberFormatException(value + " is out of the range of xs:" + type.getLocalName());
        }
    }

    /** The value as the given integer type, range-checked. */
    static XmlAtomicValue integer(XmlUberType type, BigInteger v) throws XmlAtomicValueParseException {
        if (!inRange(type, v)) {
            throw bad(v.toString(), type);
        }
        if (type == UT.INTEGER) return new XsInteger(v);
        if (type == UT.LONG) return new XsLong(v.longValue());
        if (type == UT.INT) return new XsInt(v.intValue());
        if (type == UT.SHORT) return new XsShort(v.shortValue());
        if (type == UT.BYTE) return new XsByte(v.byteValue());
        if (type == UT.NON_POSITIVE_INTEGER) return new XsNonPositiveInteger(v);
        if (type == UT.NEGATIVE_INTEGER) return new XsNegativeInteger(v);
        if (type == UT.NON_NEGATIVE_INTEGER) return new XsNonNegativeInteger(v);
        if (type == UT.POSITIVE_INTEGER) return new XsPositiveInteger(v);
        if (type == UT.UNSIGNED_LONG) return new XsUnsignedLong(v);
        if (type == UT.UNSIGNED_INT) return new XsUnsignedInt(v.longValue());
        if (type == UT.UNSIGNED_SHORT) return new XsUnsignedShort(v.intValue());
        if (type == UT.UNSIGNED_BYTE) return new XsUnsignedByte(v.shortValue());
        throw bad(v.toString(), type);
    }

    static BigInteger parseInteger(String s, XmlUberType type) throws XmlAtomicValueParseException {
        final String t = collapse(s);
        if (!INTEGER.matcher(t).matches()) {
            throw bad(s, type);
        }
        return new BigInteger(t.startsWith("+") ? t.substring(1) : t);
    }

    static BigDecimal parseDecimal(String s) throws XmlAtomicValueParseException {
        final String t = collapse(s);
        if (!DECIMAL.matcher(t).matches()) {
            throw bad(s, UT.DECIMAL);
        }
        return new BigDecimal(t.endsWith(".") ? t.substring(0, t.length() - 1) : t);
    }

    static double parseDouble(String s, XmlUberType type) throws XmlAtomicValueParseException {
        final String t = collapse(s);
        switch (t) {
            case "INF":
                return Double.POSITIVE_INFINITY;
            case "-INF":
                return Double.NEGATIVE_INFINITY;
            case "NaN":
                return Double.NaN;
            default:
                if (!DOUBLE.matcher(t).matches()) {
                    throw bad(s, type);
                }
                return Double.parseDouble(t);
        }
    }

    /** The XPath string form of a decimal: no exponent, no trailing zeros, "0" for zero. */
    static String decimal(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** The XPath string form of a double or float, given Java's shortest form of it. */
    static String floating(double d, String javaForm) {
        if (Double.isNaN(d)) {
            return "NaN";
        }
        if (Double.isInfinite(d)) {
            return d > 0 ? "INF" : "-INF";
        }
        if (d == 0) {
            return 1 / d < 0 ? "-0" : "0";
        }
        final BigDecimal bd = new BigDecimal(javaForm);
        final double abs = Math.abs(d);
        if (abs >= 1e-6 && abs < 1e6) {
            return decimal(bd);
        }
        final BigDecimal stripped = bd.stripTrailingZeros();
        final String digits = stripped.unscaledValue().abs().toString();
        final int exponent = stripped.precision() - stripped.scale() - 1;
        return (d < 0 ? "-" : "") + digits.charAt(0) + "." + (digits.length() > 1 ? digits.substring(1) : "0") + "E" + exponent;
    }

    /** Builds a value of a built-in type from its lexical form. */
    static XmlAtomicValue compile(XmlUberType type, String s) throws XmlAtomicValueParseException {
        if (type == UT.STRING) {
            return new XsString(s);
        } else if (type == UT.UNKNOWN) {
            return new XmlUntypedAtomicValue(s);
        } else if (type == UT.NORMALIZED_STRING) {
            return new XsNormalizedString(replace(s));
        } else if (type == UT.TOKEN) {
            return new XsToken(collapse(s));
        } else if (type.isA(UT.TOKEN)) {
            final String t = collapse(s);
            if (type == UT.LANGUAGE && LANGUAGE.matcher(t).matches()) return new XsLanguage(t);
            if (type == UT.NMTOKEN && isNmToken(t)) return new XsNmToken(t);
            if (type == UT.NAME && isName(t)) return new XsName(t);
            if (isNCName(t)) {
                if (type == UT.NCNAME) return new XsNcName(t);
                if (type == UT.ID) return new XsID(t);
                if (type == UT.IDREF) return new XsIDREF(t);
                if (type == UT.ENTITY) return new XsENTITY(t);
            }
        } else if (type == UT.URI_REFERENCE) {
            try {
                return new XsAnyURI(collapse(s));
            } catch (java.net.MalformedURLException e) {
                throw bad(s, type);
            }
        } else if (type == UT.BOOLEAN) {
            return XsBoolean.create(XsBoolean.parseBoolean(s));
        } else if (type == UT.DOUBLE) {
            return XsDouble.makeDouble(parseDouble(s, type));
        } else if (type == UT.FLOAT) {
            return new XsFloat((float) parseDouble(s, type));
        } else if (type == UT.DECIMAL) {
            return new XsDecimal(parseDecimal(s));
        } else if (type.isA(UT.INTEGER)) {
            return integer(type, parseInteger(s, type));
        } else if (type.isA(UT.GREGORIAN)) {
            return AbstractGregorian.parse(type, s);
        } else if (type.isA(UT.DURATION)) {
            return XsDuration.parse(type, collapse(s));
        } else if (type == UT.HEX_BINARY) {
            return new XsHexBinary(XsHexBinary.parseHexBinary(s));
        } else if (type == UT.BASE64_BINARY) {
            return XsBase64Binary.compile(s);
        } else if (type == UT.NOTATION) {
            return XsNotation.compile(s, null);
        } else if (type == UT.QNAME) {
            final String t = collapse(s);
            if (isNCName(t)) {
                return new ExpandedName("", t);
            }
        }
        throw bad(s, type);
    }
}
