package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.genxdm.xpath.v20.err.ExprException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The instructions, run on the project's runtime; each test groups related ones. */
public class InstructionsTest {
    private static final String XML = "<doc><item n='3' c='red'>apple</item><item n='1' c='green'>pear</item><!--x--><item n='2' c='red'>fig</item><name>Joe</name></doc>";

    private static String run(final String body) throws Exception {
        return run(body, XML);
    }

    private static String run(final String body, final String xml) throws Exception {
        return Stylesheets.run("<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>" + body + "</xsl:stylesheet>", xml);
    }

    @Test
    public void templateRules() throws Exception {
        // Default priorities (item 0, doc/item and item[..] 0.5; the later of equals wins), priority=, built-in rules
        // (elements recurse, text is copied, comments dropped), text() patterns, modes and parameters.
        assertEquals("<r>{apple}(1){fig}JOE|[1]2-f;3-a;|4|t:P Q</r>", run("<xsl:template match='/'><r><xsl:apply-templates/>|"
                + "<xsl:apply-templates select='//item' mode='m'><xsl:sort select='@n'/><xsl:with-param name='s' select=\"'-'\"/></xsl:apply-templates>|"
                + "<xsl:apply-templates select='doc/item[1]/@n' mode='m'/>|<xsl:call-template name='t'><xsl:with-param name='p' select=\"'P'\"/></xsl:call-template></r></xsl:template>"
                + "<xsl:template match='item'>[<xsl:value-of select='.'/>]</xsl:template>"
                + "<xsl:template match='doc/item'>{<xsl:value-of select='.'/>}</xsl:template>"
                + "<xsl:template match=\"item[@n='1']\">(1)</xsl:template>"
                + "<xsl:template match=\"text()[. = 'Joe']\">JOE</xsl:template>"
                + "<xsl:template match='item' mode='m'><xsl:param name='s'/><xsl:value-of select='position(), $s, substring(., 1, 1)' separator=''/>;</xsl:template>"
                + "<xsl:template match=\"item[@c='green']\" mode='m' priority='2'>[1]</xsl:template>"
                + "<xsl:template match='@n' mode='m'><xsl:value-of select='. + 1'/></xsl:template>"
                + "<xsl:template name='t'><xsl:param name='p'/><xsl:param name='q' select=\"'Q'\"/>t:<xsl:value-of select='$p, $q'/></xsl:template>"));
        // Without a select, the children are sorted by the sort keys.
        assertEquals("<r>Joepear,fig,apple,</r>", run("<xsl:template match='/'><r><xsl:apply-templates select='doc'/></r></xsl:template>"
                + "<xsl:template match='doc'><xsl:apply-templates><xsl:sort select='@n'/></xsl:apply-templates></xsl:template>"
                + "<xsl:template match='item'><xsl:value-of select='.'/>,</xsl:template>"));
        // Templates applied inside an attribute are evaluated as a sequence, all items and the same conflict rule.
        assertEquals("<r a=\"a(p)f\"></r>", run("<xsl:template match='/'><r><xsl:attribute name='a'><xsl:apply-templates select='//item'/></xsl:attribute></r></xsl:template>"
                + "<xsl:template match='item'><xsl:value-of select='substring(., 1, 1)'/></xsl:template>"
                + "<xsl:template match=\"item[@n='1']\">x</xsl:template><xsl:template match=\"item[@c='green']\">(p)</xsl:template>"));
        // Evaluated this way too, a true when with an empty body ends the choose.
        assertEquals("<r a=\"pear\"></r>", run("<xsl:template match='/'><r><xsl:attribute name='a'><xsl:apply-templates select='//item'/></xsl:attribute></r></xsl:template>"
                + "<xsl:template match='item'><xsl:choose><xsl:when test=\"@c = 'red'\"/><xsl:otherwise><xsl:value-of select='.'/></xsl:otherwise></xsl:choose></xsl:template>"));
        // *:name (-0.25) loses to name (0); id() splits its value on any whitespace.
        assertEquals("<r>N</r>", run("<xsl:template match='/'><r><xsl:apply-templates select='//name'/></r></xsl:template>"
                + "<xsl:template match='name'>N</xsl:template><xsl:template match='*:name'>W</xsl:template>"));
        assertEquals("<r>MM-</r>", run("<xsl:template match='/'><r><xsl:apply-templates select='//e'/></r></xsl:template>"
                + "<xsl:template match=\"id('x&#9;y')\">M</xsl:template><xsl:template match='e'>-</xsl:template>", "<d><e xml:id='x'/><e xml:id='y'/><e xml:id='z'/></d>"));
    }

    @Test
    public void valuesVariablesAndSorting() throws Exception {
        // value-of of nodes and atoms together; if/choose; for-each with sorts (text; number descending; two keys);
        // variables whose value is built from a body, global and local; a global read through a template before it is bound;
        // globals whose for, some and treat expressions use a global declared after them.
        assertEquals("<r>Joe 5|yes-o|apple,fig,pear|apple,fig,pear|pear,apple,fig|abc 20 y620|10 20 true 10</r>", run(
                "<xsl:variable name='k' select='for $i in 1 to 2 return $i * $h'/><xsl:variable name='s' select='some $i in (1, $h) satisfies $i = $h'/>"
                + "<xsl:variable name='c' select='$h treat as item()'/><xsl:variable name='g'>abc</xsl:variable><xsl:variable name='f'><xsl:call-template name='twice'/></xsl:variable>"
                + "<xsl:variable name='h' select='10'/><xsl:template name='twice'><xsl:param name='x' select='2'/><xsl:value-of select='$x * $h'/></xsl:template>"
                + "<xsl:template match='/'><r><xsl:value-of select='(doc/name, 5)'/>|"
                + "<xsl:if test='count(//item) = 3'>yes</xsl:if>-<xsl:choose><xsl:when test='//item[@n = 4]'>w</xsl:when><xsl:otherwise>o</xsl:otherwise></xsl:choose>|"
                + "<xsl:for-each select='//item'><xsl:sort select='@n' data-type='number' order='descending'/><xsl:sort select='.'/><xsl:value-of select='.'/>"
                + "<xsl:if test='position() != last()'>,</xsl:if></xsl:for-each>|"
                + "<xsl:for-each select='//item'><xsl:sort select='.'/><xsl:value-of select='.'/><xsl:if test='position() != last()'>,</xsl:if></xsl:for-each>|"
                + "<xsl:for-each select='//item'><xsl:sort select='@c' order='ascending'/><xsl:sort select='@n' data-type='number' order='descending'/>"
                + "<xsl:value-of select='.'/><xsl:if test='position() != last()'>,</xsl:if></xsl:for-each>|"
                + "<xsl:variable name='l'><y>6</y><xsl:value-of select='$h * 2'/></xsl:variable><xsl:value-of select='$g, $f'/> y<xsl:value-of select='$l'/>|<xsl:value-of select='$k, $s, $c'/></r></xsl:template>"));
        // Sorting is stable: items with equal keys keep their input order.
        assertEquals("<r>a,b2,b1,b3,c,</r>", run("<xsl:template match='/'><r><xsl:for-each select=\"('b2', 'a', 'b1', 'c', 'b3')\">"
                + "<xsl:sort select='substring(., 1, 1)'/><xsl:value-of select='.'/>,</xsl:for-each></r></xsl:template>"));
        // In a function, for-each (sorted or not) and for-each-group give every item's result; functions of one name are
        // told apart by arity; a global variable may call a function.
        final String f = " xmlns:f='urn:f'";
        assertEquals("<r xmlns:f=\"urn:f\">2 4 6|2 4 6|red green|two one|42</r>", run(
                "<xsl:function name='f:each'" + f + "><xsl:for-each select='1 to 3'><xsl:sequence select='. * 2'/></xsl:for-each></xsl:function>"
                + "<xsl:function name='f:sorted'" + f + "><xsl:for-each select='3, 1, 2'><xsl:sort select='.'/><xsl:sequence select='. * 2'/></xsl:for-each></xsl:function>"
                + "<xsl:function name='f:groups'" + f + "><xsl:param name='d'/><xsl:for-each-group select='$d//item' group-by='@c'>"
                + "<xsl:sequence select='string(current-grouping-key())'/></xsl:for-each-group></xsl:function>"
                + "<xsl:function name='f:a'" + f + "><xsl:param name='x'/><xsl:sequence select=\"'one'\"/></xsl:function>"
                + "<xsl:function name='f:a'" + f + "><xsl:param name='x'/><xsl:param name='y'/><xsl:sequence select=\"'two'\"/></xsl:function>"
                + "<xsl:variable name='g' select='f:each()[3] * 7'" + f + "/><xsl:template match='/'><r" + f + "><xsl:value-of select='f:each()'/>|"
                + "<xsl:value-of select='f:sorted()'/>|<xsl:value-of select='f:groups(.)'/>|<xsl:value-of select='f:a(1, 2), f:a(1)'/>|<xsl:value-of select='$g'/></r></xsl:template>"));
    }

    @Test
    public void constructorsAndCopies() throws Exception {
        // element/attribute with computed names and namespaces (declared on output), comment, processing-instruction,
        // text, attribute sets in their order, copy (shallow) and copy-of (deep).
        assertEquals("<r><Joe xmlns=\"urn:e\" xmlns:p=\"urn:p\" p:k=\"2\" m=\"v2\">t</Joe><!--c 1--><?pi d?>  sp  "
                + "<s z=\"1\" a=\"2\"></s><item n=\"1\">!</item><item n=\"3\" c=\"red\">apple</item></r>", run(
                "<xsl:attribute-set name='set'><xsl:attribute name='z'>1</xsl:attribute><xsl:attribute name='a'>2</xsl:attribute></xsl:attribute-set>"
                + "<xsl:template match='/'><r><xsl:element name='{doc/name}' namespace='urn:e'><xsl:attribute name='p:k' namespace='urn:p' select='1 + 1'/>"
                + "<xsl:attribute name='m'>v<xsl:value-of select='2'/></xsl:attribute>t</xsl:element>"
                + "<xsl:comment>c <xsl:value-of select='1'/></xsl:comment><xsl:processing-instruction name='pi'>d</xsl:processing-instruction><xsl:text>  sp  </xsl:text>"
                + "<s xsl:use-attribute-sets='set'/><xsl:for-each select='//item[2]'><xsl:copy><xsl:copy-of select='@n'/>!</xsl:copy></xsl:for-each>"
                + "<xsl:copy-of select='//item[1]'/></r></xsl:template>"));
        // copy keeps the namespaces in scope from the element's ancestors.
        assertEquals("<o><a xmlns:p=\"urn:p\"></a></o>", run("<xsl:template match='/'><o><xsl:for-each select='//a'><xsl:copy/></xsl:for-each></o></xsl:template>",
                "<r xmlns:p='urn:p'><a>x</a></r>"));
    }

    @Test
    public void simpleContent() throws Exception {
        // value-of with content and no select; an attribute value template of several items; a number's text is its
        // string value, in an attribute as elsewhere.
        assertEquals("<r>n:6</r>", run("<xsl:template match='/'><r><xsl:value-of><xsl:text>n:</xsl:text><xsl:value-of select='sum(//@n)'/></xsl:value-of></r></xsl:template>"));
        assertEquals("<o ids=\"3 1 2\" n=\"1 2 3\"></o>", run("<xsl:template match='/'><o ids='{//item/@n}' n='{1 to 3}'/></xsl:template>"));
        assertEquals("<r t=\"6\">6</r>", run("<xsl:template match='/'><r><xsl:attribute name='t'><xsl:value-of select='sum(//@n)'/></xsl:attribute>"
                + "<xsl:value-of select='sum(//@n)'/></r></xsl:template>"));
        // In a simplified stylesheet, value-of content takes the text of every node that the built-in rules give.
        assertEquals("<r>apple-pear-fig</r>", Stylesheets.run("<r xsl:version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:value-of separator='-'><xsl:apply-templates select='//item'/></xsl:value-of></r>", XML));
    }

    @Test
    public void groupingKeysAndNumbers() throws Exception {
        assertEquals("<r>red:apple fig;green:pear;|red1;green1;red1;|3,1|1,3|2 3|1.2.3.|1.a 1.b 1.c =1 2 3|XII c 007</r>", run(
                "<xsl:key name='k' match='item' use='@c, @n'/>"
                + "<xsl:template match='/'><r><xsl:for-each-group select='//item' group-by='@c'><xsl:value-of select='current-grouping-key()'/>:"
                + "<xsl:value-of select='current-group()'/>;</xsl:for-each-group>|"
                + "<xsl:for-each-group select='//item' group-adjacent='@c'><xsl:value-of select='current-grouping-key(), count(current-group())' separator=''/>;</xsl:for-each-group>|"
                + "<xsl:for-each-group select='doc/*' group-starting-with='name'><xsl:value-of select='count(current-group())'/>"
                + "<xsl:if test='position() != last()'>,</xsl:if></xsl:for-each-group>|"
                + "<xsl:for-each-group select='doc/*' group-ending-with=\"item[@n='3']\"><xsl:value-of select='count(current-group())'/>"
                + "<xsl:if test='position() != last()'>,</xsl:if></xsl:for-each-group>|"
                + "<xsl:value-of select=\"count(key('k', 'red')), count(key('k', ('green', '3', '2')))\"/>|"
                + "<xsl:for-each select='//item'><xsl:number/>.</xsl:for-each>|"
                + "<xsl:for-each select='//item'><xsl:number level='multiple' count='doc|item' format='1.a'/><xsl:text> </xsl:text></xsl:for-each>="
                + "<xsl:for-each select='//item'><xsl:number level='any'/><xsl:if test='position() != last()'><xsl:text> </xsl:text></xsl:if></xsl:for-each>|"
                + "<xsl:number value='12' format='I'/><xsl:text> </xsl:text><xsl:number value='3' format='a'/><xsl:text> </xsl:text><xsl:number value='7' format='001'/></r></xsl:template>"));
        // In a 1.0 stylesheet a value that is not a number is written as NaN, and value-of resolves the prefixes declared on it.
        assertEquals("<r>NaN|false</r>", Stylesheets.run("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template match='/'><r><xsl:number value=\"'abc'\"/>|<xsl:value-of xmlns:p='urn:p' select=\"function-available('p:f')\"/></r></xsl:template></xsl:stylesheet>", XML));
    }

    @Test
    public void messagesAndResultDocuments(@TempDir final Path dir) throws Exception {
        assertEquals("<r>go</r>", run("<xsl:template match='/'><r><xsl:message terminate='no'>note</xsl:message>go</r></xsl:template>"));
        for (final String terminate : new String[] { "yes", "maybe" }) {
            assertEquals("FOER0000", assertThrows(ExprException.class, () -> run("<xsl:template match='/'><xsl:message terminate='" + terminate + "'>stop</xsl:message></xsl:template>"))
                    .getCode().getLocalPart());
        }
        final Path file = dir.resolve("out.xml");
        assertEquals("<r></r>", run("<xsl:template match='/'><r/><xsl:result-document href='" + file.toUri() + "'><x><xsl:value-of select='count(//item)'/></x>"
                + "</xsl:result-document></xsl:template>"));
        assertEquals("<x>3</x>", Files.readString(file).replaceFirst("^<\\?xml[^>]*\\?>", ""));
    }
}
