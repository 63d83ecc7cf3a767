/*
 * Checks XSLT 2.0 functions by compiling small stylesheets, running them on tiny inputs and
 * comparing the serialized text. Most checks go through values, which puts one select expression
 * in a root template whose xsl:value-of joins the items with '|' inside r, then strips r off
 * again. fails expects an ExprException and compares only the local part of its error code. The
 * locale test puts the JVM default back in a finally block so other tests keep it.
 */
package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.genxdm.xpath.v20.err.ExprException;
import org.junit.jupiter.api.Test;

/** The XSLT functions (005) called from stylesheets. */
public class XsltFunctionsTest {
    /**
     * Binds xs and my for the expressions. exclude-result-prefixes='#all' keeps their declarations
     * off the literal r, g and p elements, so the expected strings carry no xmlns attributes.
     * Every caller closes it with </xsl:stylesheet>.
     */
    private static final String HEAD = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:my='urn:my' exclude-result-prefixes='#all'>";
    private static final String XML = "<a><b k='1'>x</b><b k='2'>y</b><b k='1'>z</b><c r='2'/></a>";

    private static URI resource(final String name) throws Exception {
        return XsltFunctionsTest.class.getResource("/XsltFunctionsTest/" + name).toURI();
    }

    /** The stylesheet HEAD + decls + a root template writing r around the select's values, run on XML with the resource folder as base. */
    private static String values(final String decls, final String select) throws Exception {
        // The select sits inside double quotes, so string literals in it must use single quotes.
        // decls lands before the template, so it must hold top-level declarations.
        final String xsl = HEAD + decls + "<xsl:template match='/'><r><xsl:value-of select=\"" + select + "\" separator='|'/></r></xsl:template></xsl:stylesheet>";
        final String out = Stylesheets.serialize(Stylesheets.compile(xsl, resource("documents.xsl")), XML, null);
        // Cuts the leading <r> and trailing </r>, so "<r>x|z</r>" gives "x|z". This needs output
        // with no XML declaration and an empty r written as <r></r>.
        return out.substring(3, out.length() - 4);
    }

    private static String values(final String select) throws Exception {
        return values("", select);
    }

    private static void fails(final String code, final String decls, final String select) {
        assertEquals(code, assertThrows(ExprException.class, () -> values(decls, select)).getCode().getLocalPart(), select);
    }

    @Test
    public void currentAndGrouping() throws Exception {
        // This input puts c before the last b. The for-each over c matches b against current()/@r
        // = 2, which gives y. group-by keeps first-appearance order, so key 1 holds x and z.
        // group-adjacent over b, b, c, b gives the runs b2, c1, b1. Outside any group,
        // current-group() counts 0.
        assertEquals("<r><p>y</p><g k=\"1\">x z</g><g k=\"2\">y</g><h>b2;c1;b1;</h><i>0</i></r>", Stylesheets.run(HEAD + "<xsl:template match='/'><r>"
                + "<xsl:for-each select='a/c'><p><xsl:value-of select='../b[@k = current()/@r]'/></p></xsl:for-each>"
                + "<xsl:for-each-group select='a/b' group-by='@k'><g k='{current-grouping-key()}'><xsl:value-of select='current-group()'/></g></xsl:for-each-group>"
                + "<h><xsl:for-each-group select='/*/*' group-adjacent='name()'><xsl:value-of select='current-grouping-key(), count(current-group())' separator=''/>;</xsl:for-each-group></h>"
                + "<i><xsl:value-of select='count(current-group())'/></i></r></xsl:template></xsl:stylesheet>", "<a><b k='1'>x</b><b k='2'>y</b><c r='2'/><b k='1'>z</b></a>"));
    }

    @Test
    public void keys() throws Exception {
        final String keys = "<xsl:key name='k' match='b' use='@k'/><xsl:key name='my:t' match='b' use='.'/>";
        // The number 2 still finds k='2'. The values ('2', '1', '1') give three nodes, not four,
        // because a repeated value adds no node twice. With /a/b[3] as third argument, both x and
        // z still come back.
        assertEquals("x|z|y|3|x|z", values(keys, "key('k', '1'), key('k', 2), count(key('k', ('2', '1', '1'))), key('my:t', 'x'), key('k', '1', /a/b[3])"));
        assertEquals("", values(keys, "key('k', '3'), key('k', '1', /a/none)"));
        fails("FONS0004", keys, "key('no:k', '1')");
        fails("XTDE1260", keys, "key('none', '1')");
    }

    @Test
    public void documentsAndUnparsedText() throws Exception {
        final Path xsl = Path.of(resource("documents.xsl"));
        assertEquals("<r><a>Pear</a><b>3</b><c>Plum</c><d>1 true</d><e>caf\u00e9\nline two</e><f>caf\u00c3\u00a9</f><g>true false false</g><h>Plum</h></r>",
                Stylesheets.serialize(Stylesheets.compile(Files.readString(xsl), xsl.toUri()), "<doc><in ref='b'/></doc>", null));
        assertEquals("Apple", values("document('" + resource("items.xml") + "')//item[1]"));
        fails("FODC0002", "", "document('none.xml')");
        fails("FOER0000", "", "unparsed-text('none.txt')");
    }

    @Test
    public void formatNumber() throws Exception {
        // 1234567.891 rounds to the two optional fraction digits, and '0,000.00' pads 1.5 to four
        // integer digits. % multiplies by 100 and the per-mille sign by 1000, so 0.0125 gives
        // 12.5. The negative subpicture wraps 5.0 in parentheses with no minus. NaN and the empty
        // sequence both give NaN.
        assertEquals("1,234,567.89|0,001.50|25%|12.5\u2030|(5.0)|-7|NaN|NaN|Infinity|-Infinity",
                values("format-number(1234567.891, '#,##0.0#'), format-number(1.5, '0,000.00'), format-number(0.25, '#%'), format-number(0.0125, '0.0\u2030'),"
                        + " format-number(-5, '0.0;(0.0)'), format-number(-7, '0'), format-number(number('x'), '0'), format-number((), '0'),"
                        + " format-number(1e0 div 0, '0'), format-number(-1e0 div 0, '0')"));
        fails("FOER0000", "", "format-number(1, '0.0.0')");
    }

    @Test
    public void formatDatesAndTimes() throws Exception {
        // 2024-03-05 is a Tuesday and day 65 of the leap year (31 + 29 + 5), in week 10. The
        // expected 45 BC for year -0044 counts a year zero: 1 - (-44) = 45. The trailing '|' means
        // format-date of an empty sequence yields a zero-length string here.
        assertEquals("05/03/2024|Tuesday 5 March 2024|5 M\u00e4rz 24|Tue 65 10 III five AD|45 BC|",
                values("format-date(xs:date('2024-03-05'), '[D01]/[M01]/[Y0001]'), format-date(xs:date('2024-03-05'), '[FNn] [D] [MNn] [Y]', 'en', (), ()),"
                        + " format-date(xs:date('2024-03-05'), '[D] [MNn] [Y,2-2]', 'de', (), ()), format-date(xs:date('2024-03-05'), '[FNn,3-3] [d] [W] [MI] [Dw] [E]', 'en', (), ()),"
                        + " format-date(xs:date('-0044-03-15'), '[Y] [E]'), format-date((), '[Y]')"));
        // [h] turns hour 0 into 12 and hour 14 into 2. [f01] of .25 gives 25, and [f001] of .5
        // gives 500. [z] prefixes GMT to the offset.
        assertEquals("12.05 AM 25|2:07:09.500 PM +01:00|23:59:59 GMT-05:00",
                values("format-time(xs:time('00:05:07.25'), '[h].[m01] [P] [f01]', 'en', (), ()),"
                        + " format-dateTime(xs:dateTime('2024-03-05T14:07:09.5+01:00'), '[h]:[m]:[s].[f001] [P] [Z]', 'en', (), ()),"
                        + " format-dateTime(xs:dateTime('2024-03-05T23:59:59-05:00'), '[H01]:[m]:[s] [z]')"));
        assertEquals("true", values("format-dateTime(current-dateTime(), '[Y0001][M01]') = format-date(current-date(), '[Y0001][M01]')"));
        fails("FOER0000", "", "format-date(xs:date('2024-03-05'), '[Y')");
    }

    @Test
    public void upperCaseUnderTurkishLocale() throws Exception {
        final Locale locale = Locale.getDefault();
        // Under a Turkish default, String.toUpperCase() without a locale maps i to a dotted
        // capital I. These expectations therefore check that upper-casing of numerals, number
        // words and day names ignores the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("III|FIVE|FRIDAY", values("format-date(xs:date('2024-03-05'), '[MI]', 'en', (), ()), format-date(xs:date('2024-03-05'), '[DW]', 'en', (), ()),"
                    + " format-date(xs:date('2024-03-01'), '[FN]', 'en', (), ())"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void generateIdAndSystemProperties() throws Exception {
        // The same node reached two ways has one id, and an attribute's id differs from its
        // element's. generate-id() uses the context node, here the document. An empty argument and
        // an unknown property both give an empty string.
        assertEquals("true|true|true|true|true||no|yes|", values("generate-id(/a/b[1]) = generate-id(/a/b[@k = 1][1]), generate-id(/a/b[1]) != generate-id(/a/b[2]),"
                + " generate-id(/a/b[1]/@k) != generate-id(/a/b[1]), matches(generate-id(), '^[A-Za-z][A-Za-z0-9]*$'), generate-id() = generate-id(/),"
                + " generate-id(()), system-property('xsl:is-schema-aware'), system-property('xsl:supports-serialization'), system-property('unknown')"));
        fails("FOER0000", "", "system-property('no:version')");
    }

    @Test
    public void availability() throws Exception {
        final String fn = "<xsl:function name='my:f'><xsl:param name='a'/><xsl:sequence select='$a'/></xsl:function>";
        // xsl:template is a declaration, not an instruction, so it is not available as an element,
        // and names are case-sensitive. concat takes 7 arguments, xs:date is a one-argument
        // constructor, substring needs 2 or 3 arguments, and my:f exists only with arity 1.
        assertEquals("true|true|false|false|false|true|true|false|false|true|true|false|false|true|true|false",
                values(fn, "element-available('xsl:for-each'), element-available('xsl:for-each-group'), element-available('xsl:template'), element-available('my:x'),"
                        + " element-available('foo'), function-available('concat'), function-available('format-date'), function-available('nothing'),"
                        + " function-available('Concat'), function-available('concat', 7),"
                        + " function-available('xs:date', 1), function-available('xs:date', 2), function-available('substring', 1),"
                        + " function-available('my:f'), function-available('my:f', 1), function-available('my:f', 2)"));
        assertEquals("true|true|false", values("type-available('xs:integer'), type-available('xs:anyURI'), type-available('xs:nothing')"));
        fails("XTDE1428", "", "type-available('no:t')");
        fails("FONS0004", "", "element-available('no:x')");
    }

    /** Error codes and canonical forms in the fn: library and the atom bridge that these functions build on. */
    @Test
    public void fnErrorCodesAndFractions() throws Exception {
        assertEquals("09:00:00.5|10:00:00.5|2024-01-01T00:00:01.5Z", values("string(xs:time('09:00:00.500')), string(xs:time('10:00:00.250') + xs:dayTimeDuration('PT0.25S')),"
                + " string(xs:dateTime('2024-01-01T00:00:00Z') + xs:dayTimeDuration('PT1.5S'))"));
        // Flag q is not allowed, 'x?' can match an empty string, and '$' lacks a group number. The
        // cardinality checks get two items or none. Codepoint 0 is no XML character, dividing a
        // duration by 0 overflows, and multiplying it by NaN is invalid.
        final String[][] cases = { { "FORX0001", "matches('a', 'a', 'q')" }, { "FORX0003", "replace('a', 'x?', 'b')" }, { "FORX0004", "replace('a', 'a', '$')" },
            { "FORG0003", "zero-or-one((1, 2))" }, { "FORG0004", "one-or-more(())" }, { "FORG0005", "exactly-one(())" }, { "FOCH0001", "codepoints-to-string(0)" },
            { "FODT0002", "xs:dayTimeDuration('PT1S') div 0" }, { "FOCA0005", "xs:dayTimeDuration('PT1S') * number('x')" } };
        for (final String[] c : cases) {
            fails(c[0], "", c[1]);
        }
    }
}
