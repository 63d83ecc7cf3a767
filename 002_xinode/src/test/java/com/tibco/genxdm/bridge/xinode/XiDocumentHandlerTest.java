/*
 * Parses XML into XiNode trees with the document handler and checks through the context's Model
 * what the parse keeps. That covers the prefix each element was written with, line numbers, the
 * document URI with xml:base resolution, and attributes typed as ID by a DTD. Malformed input must
 * fail with XdmMarshalException, and both Reader and InputStream input are used.
 */
package com.tibco.genxdm.bridge.xinode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tibco.xml.datamodel.XiNode;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.genxdm.Model;
import org.genxdm.exceptions.XdmMarshalException;
import org.junit.jupiter.api.Test;

class XiDocumentHandlerTest
{
    private final XiProcessingContext pcx = new XiProcessingContext();

    @Test
    void parsesKeepingPrefixesLinesAndBase() throws Exception
    {
        final String xml = "<?xml version='1.0'?>\n<a:r xmlns:a='urn:x' xmlns:b='urn:x'>\n  <b:e xml:base='sub/'/>\n</a:r>";
        final XiNode doc = new XiDocumentHandler(pcx).parse(new StringReader(xml), "http://host/dir/doc.xml");
        final Model<XiNode> model = pcx.getModel();
        final XiNode r = model.getFirstChildElement(doc);
        final XiNode e = model.getFirstChildElement(r);
        // both prefixes bind one namespace; each element keeps the one it was written with
        assertEquals("a", model.getPrefix(r));
        assertEquals("b", model.getPrefix(e));
        // e starts on the third line of the text, after the declaration and the opening r tag.
        assertEquals(3, e.getLineNumber());
        assertEquals("http://host/dir/doc.xml", model.getDocumentURI(doc).toString());
        // The relative xml:base sub/ is resolved against the directory of the document URI.
        assertEquals("http://host/dir/sub/", model.getBaseURI(e).toString());
    }

    @Test
    void typesDtdIdAttributes() throws Exception
    {
        final String xml = "<!DOCTYPE r [<!ATTLIST e n ID #IMPLIED>]><r><e n='one'/><e n='two'/></r>";
        final XiNode doc = new XiDocumentHandler(pcx).parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null);
        final Model<XiNode> model = pcx.getModel();
        // There is no whitespace between the tags, so the last child of r is the second e.
        final XiNode second = model.getLastChild(model.getFirstChild(doc));
        // Only the ATTLIST declaration makes n an ID, so it is the DTD that lets getElementById
        // find the element and isId hold for the attribute.
        assertEquals(second, model.getElementById(doc, "two"));
        assertEquals(true, model.isId(model.getAttribute(second, "", "n")));
    }

    @Test
    void malformedInputFails()
    {
        assertThrows(XdmMarshalException.class, () -> new XiDocumentHandler(pcx).parse(new StringReader("<r><e></r>"), null));
    }
}
