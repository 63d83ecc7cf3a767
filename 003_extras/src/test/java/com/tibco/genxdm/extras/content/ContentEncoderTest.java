package com.tibco.genxdm.extras.content;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;

import com.tibco.genxdm.bridge.txdm.TxdmProcessingContext;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.mutable.MutableModel;
import org.junit.jupiter.api.Test;

/** ContentEncoder on trees of the 001 bridge. */
class ContentEncoderTest {
    static final String XS = "http://www.w3.org/2001/XMLSchema";
    final TxdmProcessingContext pcx = new TxdmProcessingContext();
    final MutableModel<XmlTreeNode> mm = pcx.getMutableContext().getModel();

    /** Parses xml and puts a U+0001 in place of each '#' in its text (XML cannot carry it). */
    XmlTreeNode parse(String xml) throws Exception {
        XmlTreeNode doc = pcx.newDocumentHandler().parse(new StringReader(xml), null);
        for (XmlTreeNode n : mm.getDescendantAxis(doc)) {
            if (mm.isText(n) && mm.getStringValue(n).contains("#")) {
                mm.replaceValue(n, mm.getStringValue(n).replace('#', '\u0001'));
            }
        }
        return doc;
    }

    String write(XmlTreeNode node) throws Exception {
        StringWriter w = new StringWriter();
        pcx.newDocumentHandler().write(w, node);
        return w.toString();
    }

    @Test
    void encodesControlCharactersOfADocument() throws Exception {
        XmlTreeNode doc = parse("<e>a#b</e>");
        assertTrue(ContentEncoder.encodeIfBinary(doc, mm));
        assertEquals("<?xml version=\"1.0\" ?><e xmlns:xs=\"" + XS + "\" xmlns:xsi=\"" + XS + "-instance\" xsi:type=\"xs:base64Binary\">YQFi</e>",
                write(doc));
    }

    /** The type names the prefix already bound to the schema namespace. */
    @Test
    void usesBoundSchemaPrefix() throws Exception {
        XmlTreeNode e = mm.getFirstChild(parse("<e xmlns:xsd='" + XS + "' xmlns:xs='urn:other'><f>#</f><g>t\tab</g></e>"));
        assertTrue(ContentEncoder.encodeIfBinary(e, mm));
        assertEquals("<e xmlns:xsd=\"" + XS + "\" xmlns:xs=\"urn:other\" xmlns:xsi=\"" + XS + "-instance\">"
                + "<f xsi:type=\"xsd:base64Binary\">AQ==</f><g>t\tab</g></e>", write(e));
    }

    /** Not strict: only the first text child is examined; plain text changes nothing. */
    @Test
    void nonStrictAndPlainText() throws Exception {
        XmlTreeNode e = mm.getFirstChild(parse("<e>ok<f>#</f>#</e>"));
        assertFalse(ContentEncoder.encodeIfBinary(e, mm, false));
        XmlTreeNode text = mm.getFirstChild(mm.getFirstChild(parse("<e>#<f/></e>")));
        assertTrue(ContentEncoder.encodeIfBinary(text, mm, false));
        assertEquals("AQ==", mm.getStringValue(text));
        XmlTreeNode plain = parse("<e>line\nnext</e>");
        assertFalse(ContentEncoder.encodeIfBinary(plain, mm));
        assertEquals("<?xml version=\"1.0\" ?><e>line\nnext</e>", write(plain));
        XmlTreeNode words = parse("<note>two words</note>");
        assertFalse(ContentEncoder.encodeIfBinary(words, mm));
        assertEquals("<?xml version=\"1.0\" ?><note>two words</note>", write(words));
    }
}
