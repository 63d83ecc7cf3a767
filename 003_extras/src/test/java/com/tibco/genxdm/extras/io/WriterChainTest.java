package com.tibco.genxdm.extras.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.util.Collections;

import javax.xml.namespace.QName;

import org.genxdm.io.ContentHandler;
import org.junit.jupiter.api.Test;

public class WriterChainTest {

    @Test
    public void prettyPrintsEscapesAndMakesTheRootPrefixTheDefault() throws Exception {
        final StringWriter out = new StringWriter();
        final EscapingWriter writer = new EscapingWriter(out);
        writer.setCDataElements(Collections.singleton(new QName("urn:x", "c")));
        final ContentHandler chain = new PrettyPrintFilter(new RootPrefixChangingFilter(writer));
        chain.startDocument(null, null);
        chain.startElement("urn:x", "doc", "p");
        chain.namespace("p", "urn:x");
        chain.attribute("", "at", "", "a\"<&", null);
        chain.startElement("urn:x", "k", "p");
        chain.text("x<y&z");
        chain.endElement();
        chain.startElement("urn:x", "c", "p");
        chain.text("<raw>");
        chain.endElement();
        chain.startElement("", "e", "");
        chain.endElement();
        chain.comment("hi");
        chain.endElement();
        chain.endDocument();
        chain.flush();
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<doc xmlns=\"urn:x\" at=\"a&quot;&lt;&amp;\">\n"
                + "    <k>x&lt;y&amp;z</k>\n    <c><![CDATA[<raw>]]></c>\n    <e />\n    <!--hi-->\n</doc>",
                out.toString());
    }
}
