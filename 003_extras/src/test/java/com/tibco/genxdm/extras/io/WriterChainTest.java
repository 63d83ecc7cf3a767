/*
 * Checks an output chain where PrettyPrintFilter and RootPrefixChangingFilter pass events on to an
 * EscapingWriter. The writer escapes text and attribute values, writes the text of chosen elements
 * as CDATA, and writes an XML declaration unless told not to. The root filter turns the root's
 * prefixed namespace into the default namespace, and the expected output shows how descendants
 * stay correct under it: no-namespace children get xmlns="", and other prefixed names keep their
 * prefix.
 */
package com.tibco.genxdm.extras.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.genxdm.io.ContentHandler;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

public class WriterChainTest {

    @Test
    public void prettyPrintsEscapesAndMakesTheRootPrefixTheDefault() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        // CDATA elements are matched by expanded name, so {urn:x}c gets CDATA while k's text is
        // escaped.
        writer.setCDataElements(Collections.singleton(new QName("urn:x", "c")));
        // Pretty printing is the outer filter. The expected output shows newlines with four-space
        // indents around child elements and the comment.
        final ContentHandler chain = new PrettyPrintFilter(new RootPrefixChangingFilter(writer));
        chain.startDocument(null, null);
        chain.startElement("urn:x", "doc", "p");
        chain.namespace("p", "urn:x");
        // The quote, < and & in the value come out as entity references.
        chain.attribute("", "at", "", "a\"<&", null);
        chain.startElement("urn:x", "k", "p");
        chain.text("x<y&z");
        chain.endElement();
        chain.startElement("urn:x", "c", "p");
        chain.text("<raw>");
        chain.endElement();
        // e is in no namespace under the new default urn:x, so it is written with xmlns="".
        chain.startElement("", "e", "");
        chain.endElement();
        chain.comment("hi");
        chain.endElement();
        chain.endDocument();
        chain.flush();
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<doc xmlns=\"urn:x\" xmlns:p=\"urn:x\" at=\"a&quot;&lt;&amp;\">\n"
                + "    <k>x&lt;y&amp;z</k>\n    <c><![CDATA[<raw>]]></c>\n    <e xmlns=\"\" />\n    <!--hi-->\n</doc>",
                out.toString());
    }

    /** No-namespace children and prefixed attributes keep their names under the new default. */
    @Test
    public void rootPrefixOutputReadsBackWithTheSameNames() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        // Without the declaration, the output starts right at the root element.
        writer.suppressXmlDeclaration();
        final ContentHandler chain = new RootPrefixChangingFilter(writer);
        chain.startElement("urn:r", "doc", "r");
        chain.namespace("r", "urn:r");
        // Unprefixed attributes are in no namespace in XML, so r:lang keeps its prefix under the
        // new default.
        chain.attribute("urn:r", "lang", "r", "en", null);
        chain.startElement("", "plain", "");
        // in sits inside plain, where the default is undone, so it keeps its r prefix; k at 467
        // sits directly under doc and loses it.
        chain.startElement("urn:r", "in", "r");
        chain.endElement();
        chain.endElement();
        chain.startElement("urn:r", "k", "r");
        chain.endElement();
        chain.endElement();
        chain.flush();
        assertEquals("<doc xmlns=\"urn:r\" xmlns:r=\"urn:r\" r:lang=\"en\"><plain xmlns=\"\"><r:in /></plain><k /></doc>", out.toString());
    }

    /** A prefixed root's other default declaration moves to the unprefixed children in it. */
    @Test
    public void rootDefaultDeclarationIsNotWrittenTwice() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        writer.suppressXmlDeclaration();
        final ContentHandler chain = new RootPrefixChangingFilter(writer);
        chain.startElement("urn:r", "doc", "r");
        chain.namespace("r", "urn:r");
        // The root's own default urn:d would clash with urn:r becoming the default, so the
        // expected output leaves it off doc and declares it on k.
        chain.namespace("", "urn:d");
        chain.startElement("urn:d", "k", "");
        chain.endElement();
        chain.endElement();
        chain.flush();
        assertEquals("<doc xmlns=\"urn:r\" xmlns:r=\"urn:r\"><k xmlns=\"urn:d\" /></doc>", out.toString());
    }

    /** Closing an inner element, whatever its name's case, leaves the CDATA element's text in CDATA. */
    @Test
    public void cdataModeLastsUntilTheCdataElementCloses() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        writer.suppressXmlDeclaration();
        writer.setCDataElements(Collections.singleton(new QName("", "c")));
        writer.startElement("", "c", "");
        // C differs from c only in case, and names are case-sensitive; closing C must not end c's
        // CDATA mode, so the later "a<b" is still written as CDATA.
        writer.startElement("", "C", "");
        writer.endElement();
        writer.text("a<b");
        writer.endElement();
        writer.flush();
        assertEquals("<c><C /><![CDATA[a<b]]></c>", out.toString());
    }

    @Test
    public void cdataTextHoldingTheEndMarkerIsSplit() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        writer.suppressXmlDeclaration();
        writer.setCDataElements(Collections.singleton(new QName("", "c")));
        writer.startElement("", "c", "");
        // A CDATA section cannot hold "]]>", so the writer splits it: the first section ends after
        // "]]" and the second starts with ">". The DOM parse at 518 joins the two back into the
        // original text.
        writer.text("a]]>b");
        writer.endElement();
        writer.flush();
        assertEquals("<c><![CDATA[a]]]]><![CDATA[>b]]></c>", out.toString());
        assertEquals("a]]>b", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(out.toString()))).getDocumentElement().getTextContent());
    }
}
