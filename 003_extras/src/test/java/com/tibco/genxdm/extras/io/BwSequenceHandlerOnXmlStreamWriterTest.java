/*
 * Sends one fixed run of typed events through BwSequenceHandlerOnXmlStreamWriter onto a StAX
 * writer and compares the text each Emulation makes of the atoms. C14N writes doubles in canonical
 * form (1 as 1.0E0, 0.5 as 5.0E-1), while LEGACY writes them shorter (1 and 0.5). The decimal 2.50
 * becomes 2.5 under both.
 */
package com.tibco.genxdm.extras.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlAtomBridge;
import org.genxdm.bridgekit.xs.SchemaCacheFactory;
import org.genxdm.typed.types.Emulation;
import org.junit.jupiter.api.Test;

public class BwSequenceHandlerOnXmlStreamWriterTest {

    private String write(final Emulation emulation) throws Exception {
        final XmlAtomBridge bridge = new XmlAtomBridge(new SchemaCacheFactory().newSchemaCache());
        final StringWriter out = new StringWriter();
        final XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        final BwSequenceHandlerOnXmlStreamWriter<XmlAtom> handler = new BwSequenceHandlerOnXmlStreamWriter<XmlAtom>(xml, bridge, emulation);
        handler.startDocument(null, null);
        handler.startElement("", "e", "", new QName("http://www.w3.org/2001/XMLSchema", "double"));
        // The attribute's two atoms come out as one value with a single space between them.
        handler.attribute("", "a", "", List.of(bridge.createDouble(1), bridge.createDecimal(new BigDecimal("2.50"))), null);
        handler.text(List.of(bridge.createDouble(0.5), bridge.createBoolean(true)));
        handler.endElement();
        handler.endDocument();
        handler.flush();
        final String s = out.toString();
        // Drops whatever the StAX writer puts before the element, such as an XML declaration, so
        // that only the element is compared.
        return s.substring(s.indexOf("<e"));
    }

    @Test
    public void typedEventsComeOutAsTheEmulationsStrings() throws Exception {
        assertEquals("<e a=\"1.0E0 2.5\">5.0E-1 true</e>", write(Emulation.C14N));
        assertEquals("<e a=\"1 2.5\">0.5 true</e>", write(Emulation.LEGACY));
    }
}
