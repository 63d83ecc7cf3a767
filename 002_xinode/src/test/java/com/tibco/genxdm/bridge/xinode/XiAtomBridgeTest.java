/*
 * Exercises the atom bridge that builds and converts com.tibco.xml atomic values for the
 * org.genxdm API. Its jobs are compiling lexical text to a native type, casting between types, and
 * writing canonical and XPath 1.0 string forms. The tests cover per-type lexical rules, range
 * checks on casts, date and time fields, QName and binary values, and equality of foreign atoms. A
 * helper compiles and then writes the canonical form, so most lexical rules read as one input and
 * output pair. Failures are expected as AtomCastException, apart from the derived-string factory,
 * which throws IllegalArgumentException.
 */
package com.tibco.genxdm.bridge.xinode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.xml.data.primitive.XmlAtomicValue;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.xs.types.NativeType;
import org.junit.jupiter.api.Test;

class XiAtomBridgeTest
{
    private final XiAtomBridge bridge = new XiAtomBridge();

    /**
     * Compiles text to the given type and returns its canonical form; a lexical error surfaces as
     * the AtomCastException thrown by compile.
     */
    private String c14n(final String text, final NativeType type) throws AtomCastException
    {
        return bridge.getC14NForm(bridge.compile(text, type));
    }

    @Test
    void compilesCastsAndWrites() throws Exception
    {
        // The surrounding spaces are dropped while the scale is kept: BigDecimal.equals compares
        // scale, so 12.50 must come back as 12.50 and not 12.5.
        final XmlAtomicValue decimal = bridge.compile(" 12.50 ", NativeType.DECIMAL);
        assertEquals(new BigDecimal("12.50"), bridge.getDecimal(decimal));
        final XmlAtomicValue shortValue = bridge.castAs(bridge.compile("7", NativeType.UNTYPED_ATOMIC), NativeType.SHORT, null);
        assertEquals(new QName("http://www.w3.org/2001/XMLSchema", "short"), bridge.getDataType(shortValue));
        assertEquals(7, bridge.getShort(shortValue));
        // Casting the double 1e7 to string gives 1.0E7; the XPath 1.0 form of a string is its own
        // text, so this checks the cast's spelling.
        assertEquals("1.0E7", bridge.getXPath10Form(bridge.castAs(bridge.compile("1e7", NativeType.DOUBLE), NativeType.STRING, null)));
    }

    @Test
    void lexicalRules() throws Exception
    {
        // xs:boolean accepts 1 once the whitespace is removed, and its canonical form is the word
        // true.
        assertEquals("true", c14n(" 1 ", NativeType.BOOLEAN));
        // Hour 24:00:00 means the end of the day, so 10 October rolls over to 00:00 on 11 October
        // and the offset is kept.
        assertEquals("2002-10-11T00:00:00-05:00", c14n("2002-10-10T24:00:00-05:00", NativeType.DATETIME));
        // Trailing fractional zeros are dropped from the seconds: 1.50S becomes 1.5S.
        assertEquals("P1Y2M3DT10H30M1.5S", c14n("P1Y2M3DT10H30M1.50S", NativeType.DURATION));
        // Hours are carried into days: 36 hours become 1 day and 12 hours, and fields that are
        // zero are left out.
        assertEquals("P1DT12H", c14n("PT36H", NativeType.DURATION_DAYTIME));
        // February 29 is legal in a gMonthDay because no year is given, unlike the 2001-02-29 date
        // rejected below.
        assertEquals("--02-29", c14n("--02-29", NativeType.GMONTHDAY));
        // Hex digits are written in upper case in the canonical form.
        assertEquals("0FA1", c14n("0fa1", NativeType.HEX_BINARY));
        // xs:token turns each run of whitespace, newlines included, into one space and trims both
        // ends.
        assertEquals("a b", c14n("  a \n b ", NativeType.TOKEN));
        assertThrows(AtomCastException.class, () -> bridge.compile("2001-02-29", NativeType.DATE));
        // The colon is not allowed in an NCName.
        assertThrows(AtomCastException.class, () -> bridge.compile("1:a", NativeType.NCNAME));
        assertThrows(AtomCastException.class, () -> bridge.compile("abc", NativeType.INT));
    }

    @Test
    void castsCheckRanges() throws Exception
    {
        // 255 is the top of the unsignedByte range and 256 is one past it, so the cast checks the
        // target's range and not only the lexical form.
        assertEquals(255, bridge.getUnsignedByte(bridge.castAs(bridge.compile("255", NativeType.INTEGER), NativeType.UNSIGNED_BYTE, null)));
        assertThrows(AtomCastException.class, () -> bridge.castAs(bridge.compile("256", NativeType.INTEGER), NativeType.UNSIGNED_BYTE, null));
        // NaN has no integer value, so the cast to integer fails.
        assertThrows(AtomCastException.class, () -> bridge.castAs(bridge.compile("NaN", NativeType.DOUBLE), NativeType.INTEGER, null));
        // A double cast to int truncates: 3.7 gives 3, not 4.
        assertEquals(3, bridge.getInt(bridge.castAs(bridge.compile("3.7", NativeType.DOUBLE), NativeType.INT, null)));
        // 5 passes the positiveInteger check; 0 fails it because that range starts at 1.
        assertEquals("5", bridge.getC14NForm(bridge.castAs(bridge.createInt(5), NativeType.POSITIVE_INTEGER, null)));
        assertThrows(AtomCastException.class, () -> bridge.castAs(bridge.createInt(0), NativeType.POSITIVE_INTEGER, null));
    }

    @Test
    void datesGiveTheirFields() throws Exception
    {
        // 250 milliseconds are written as .25 with the trailing zero dropped, and the last
        // argument is the offset in minutes, so 60 is written +01:00.
        final XmlAtomicValue dateTime = bridge.createDateTime(2020, 2, 29, 23, 59, 7, 250, null, 60);
        assertEquals("2020-02-29T23:59:07.25+01:00", bridge.getC14NForm(dateTime));
        assertEquals(60, bridge.getGmtOffset(dateTime));
        // The fractional part is dropped: 7.25 seconds gives 7.
        assertEquals(7, bridge.getIntegralSecondPart(dateTime));
        // Casting a dateTime to gYearMonth keeps the year, the month and the Z timezone, and drops
        // the day and the time.
        assertEquals("2020-02Z", bridge.getC14NForm(bridge.castAs(bridge.compile("2020-02-29T10:00:00Z", NativeType.DATETIME), NativeType.GYEARMONTH, null)));
        // The date has no timezone, so the gYearMonth has none either and its string form is just
        // 2020-02.
        final XmlAtomicValue yearMonth = bridge.castAs(bridge.compile("2020-02-29", NativeType.DATE), NativeType.GYEARMONTH, null);
        assertEquals(NativeType.GYEARMONTH, bridge.getNativeType(yearMonth));
        assertEquals("2020-02", bridge.getXPath10Form(bridge.castAs(yearMonth, NativeType.STRING, null)));
        // Casting the dayTimeDuration to duration changes the reported type, and the canonical
        // form turns 90 minutes into 1 hour 30 minutes.
        final XmlAtomicValue duration = bridge.castAs(bridge.compile("PT90M", NativeType.DURATION_DAYTIME), NativeType.DURATION, null);
        assertEquals(NativeType.DURATION, bridge.getNativeType(duration));
        assertEquals("PT1H30M", bridge.getC14NForm(duration));
    }

    @Test
    void qnamesAndBinaryValues() throws Exception
    {
        // The {uri}local notation gives the namespace directly, without a prefix.
        final XmlAtomicValue local = bridge.compile("{urn:x}local", NativeType.QNAME);
        assertEquals(new QName("urn:x", "local"), bridge.getQName(local));
        // The third argument resolves prefixes: it maps a to urn:a and returns null for any other
        // prefix.
        assertEquals(new QName("urn:a", "b"), bridge.getQName(bridge.compile("a:b", NativeType.QNAME, p -> "a".equals(p) ? "urn:a" : null)));
        final XmlAtomicValue prefixed = bridge.createQName("urn:x", "l", "x");
        // A QName built with a prefix is written as prefix:local; casting it to string keeps that
        // spelling, while casting it to int is refused.
        assertEquals("x:l", bridge.getC14NForm(prefixed));
        assertEquals("x", bridge.getPrefixFromQName(prefixed));
        assertEquals("x:l", bridge.getC14NForm(bridge.castAs(prefixed, NativeType.STRING, null)));
        assertThrows(AtomCastException.class, () -> bridge.castAs(prefixed, NativeType.INT, null));
        // Spaces inside and around the base64 text are removed in the canonical form.
        assertEquals("SGVsbG8=", c14n(" SGVs bG8= ", NativeType.BASE64_BINARY));
        assertEquals("Hello", new String(bridge.getBase64Binary(bridge.compile("SGVsbG8=", NativeType.BASE64_BINARY)), "US-ASCII"));
        // The ten hex digits and the base64 text carry the same five bytes, so the cast must write
        // the same base64.
        assertEquals("SGVsbG8=", bridge.getC14NForm(bridge.castAs(bridge.compile("48656c6c6f", NativeType.HEX_BINARY), NativeType.BASE64_BINARY, null)));
        // Seven characters is not a multiple of four, so the input is rejected.
        assertThrows(AtomCastException.class, () -> bridge.compile("SGVsbG8", NativeType.BASE64_BINARY));
    }

    @Test
    void numbersKeepTheirTypeAndForms() throws Exception
    {
        // 100 compiled as a float is written canonically with an exponent as 1.0E2, while the
        // XPath 1.0 form below writes a whole-valued double with no exponent or fraction.
        assertEquals("1.0E2", c14n("100", NativeType.FLOAT));
        assertEquals("100", bridge.getXPath10Form(bridge.compile("1.0E2", NativeType.DOUBLE)));
        // Leading zeros are dropped and one fractional digit is kept: 003 becomes 3.0.
        assertEquals("3.0", c14n("003", NativeType.DECIMAL));
        // The cast keeps the derived type nonPositiveInteger as the data type; 5 lies outside that
        // range and fails.
        final XmlAtomicValue negative = bridge.castAs(bridge.compile("-5", NativeType.INTEGER), NativeType.NON_POSITIVE_INTEGER, null);
        assertEquals(NativeType.NON_POSITIVE_INTEGER.toQName(), bridge.getDataType(negative));
        assertThrows(AtomCastException.class, () -> bridge.castAs(bridge.compile("5", NativeType.INTEGER), NativeType.NON_POSITIVE_INTEGER, null));
        // Casting to untypedAtomic keeps the lexical text -5.
        assertEquals("-5", bridge.getC14NForm(bridge.castAs(negative, NativeType.UNTYPED_ATOMIC, null)));
        // This overload takes the target type as a QName; -1 is below the nonNegativeInteger
        // range.
        assertThrows(AtomCastException.class, () -> bridge.castAs(bridge.compile("-1", NativeType.INT), NativeType.NON_NEGATIVE_INTEGER.toQName(), null));
    }

    @Test
    void derivedAtomsCompareByValue()
    {
        // Two foreign atoms built separately, with the same type name and string value, must be
        // equal and have the same hash code.
        final XmlAtomicValue one = bridge.makeForeignAtom(new QName("urn:t", "code"), bridge.createString("a"));
        final XmlAtomicValue two = bridge.makeForeignAtom(new QName("urn:t", "code"), bridge.createString("a"));
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        // NMTOKEN does not allow a space, and this factory reports that with
        // IllegalArgumentException rather than AtomCastException.
        assertThrows(IllegalArgumentException.class, () -> bridge.createStringDerived("a b", NativeType.NMTOKEN));
    }
}
