/*
 * Checks the typed context that an XiNode processing context gives for a null schema. It covers
 * type names and typed values of unvalidated trees, validation driven by xsi:type, validation of
 * cursors and generators, validating parse, building typed sequences, and reuse of contexts per
 * schema. Most tests follow one path: parse text with the plain handler, validate the tree in
 * place with a fresh Xdm content validator, then read values back through atoms() as "type
 * canonical" strings. JUnit Jupiter makes a new instance for each test by default, so every test
 * starts with its own pcx, tcx and model.
 */
package com.tibco.genxdm.bridge.xinode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.datamodel.XiNode;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.ContentGenerator;
import org.genxdm.processor.w3c.xs.validation.ValidatorFactory;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceBuilder;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;
import org.junit.jupiter.api.Test;

class XiTypedContextTest
{
    private static final String XSI = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;
    /**
     * Spliced in right after an element name, since it starts with a space; it binds the xs and
     * xsi prefixes that the xsi:type values and attribute names need.
     */
    private static final String DECLS = " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:xsi='" + XSI + "'";

    private final XiProcessingContext pcx = new XiProcessingContext();
    /**
     * Asked with a null schema; typedContextsAreSharedPerSchema expects the same instance back
     * when the context is asked again with tcx.getSchema().
     */
    private final TypedContext<XiNode, XmlAtomicValue> tcx = pcx.getTypedContext(null);
    private final TypedModel<XiNode, XmlAtomicValue> model = tcx.getModel();

    private XiNode parse(final String xml) throws Exception
    {
        // Uses the processing context's plain handler, so parsed nodes carry only untyped types
        // until validate() runs on them.
        return pcx.newDocumentHandler().parse(new StringReader(xml), null);
    }

    /** Each atom as its type's local name and canonical form. */
    private static List<String> atoms(final Iterable<? extends XmlAtomicValue> values)
    {
        final List<String> out = new ArrayList<String>();
        for (final XmlAtomicValue atom : values)
        {
            // castAsString gives the canonical form, so " 042 " typed as xs:int comes out as "int
            // 42".
            out.add(atom.getType().getName() + " " + atom.castAsString());
        }
        return out;
    }

    private XiNode validate(final XiNode doc)
    {
        // A new validator for each call; validating a node validates that tree in place, and the
        // tests expect the same node back.
        return tcx.validate(doc, new ValidatorFactory<XiNode, XmlAtomicValue>(tcx).newXdmContentValidator(), null);
    }

    @Test
    void givesTypedValuesOfAnUnvalidatedTree() throws Exception
    {
        // The comment splits e's text into the two text nodes "4" and "2".
        final XiNode doc = parse("<r a='1'><e>4<!--c-->2</e></r>");
        final XiNode r = model.getFirstChild(doc);
        final XiNode e = model.getFirstChild(r);
        assertEquals(NativeType.UNTYPED.toQName(), model.getTypeName(r));
        assertEquals(NativeType.UNTYPED_ATOMIC.toQName(), model.getAttributeTypeName(r, "", "a"));
        // The element's typed value joins its text nodes and skips the comment, giving one
        // untypedAtomic "42"; a single text node gives only its own "4".
        assertEquals(List.of("untypedAtomic 42"), atoms(model.getValue(e)));
        assertEquals(List.of("untypedAtomic 4"), atoms(model.getValue(model.getFirstChild(e))));
        assertEquals(List.of("string c"), atoms(model.getValue(model.getFirstChild(e).getNextSibling())));
        // The comment's value and the document's value are typed as string, not untypedAtomic; the
        // document's "42" again leaves out the comment text.
        assertEquals(List.of("string 42"), atoms(model.getValue(doc)));
        assertEquals(List.of("string 1"), atoms(model.getAttributeValue(r, "", "a")));
    }

    @Test
    void validationTypesElementsByXsiType() throws Exception
    {
        // n's content has spaces and a leading zero that xs:int accepts; r has no xsi:type, so it
        // stays untyped after validation.
        final XiNode doc = parse("<r" + DECLS + " a='1'><n xsi:type='xs:int'> 042 </n><d xsi:type='xs:date'>2020-02-29</d></r>");
        assertSame(doc, validate(doc));
        final XiNode r = model.getFirstChild(doc);
        final XiNode n = model.getFirstChildElement(r);
        assertEquals(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "int"), model.getTypeName(n));
        assertEquals(List.of("int 42"), atoms(model.getValue(n)));
        assertEquals(List.of("date 2020-02-29"), atoms(model.getValue(model.getNextSiblingElement(n))));
        // xsi:type itself is declared as an xs:QName attribute, its prefix resolved; an undeclared one stays untyped
        assertEquals("QName", model.getAttributeTypeName(n, XSI, "type").getLocalPart());
        // The attribute's atom is a QName whose xs prefix resolves to the schema namespace, so it
        // equals the int type's QName.
        assertEquals(NativeType.INT.toQName(), tcx.getAtomBridge().getQName(model.getAttributeValue(n, XSI, "type").iterator().next()));
        assertEquals(List.of("untypedAtomic 1"), atoms(model.getAttributeValue(r, "", "a")));
        assertEquals(NativeType.UNTYPED.toQName(), model.getTypeName(r));
        // the typed cursor writes the type and the typed value
        final SequenceBuilder<XiNode, XmlAtomicValue> copy = tcx.newSequenceBuilder();
        // Copying n through a typed cursor into a sequence builder carries both the int type name
        // and the int atom to the new node.
        tcx.newCursor(n).write(copy, true);
        assertEquals(NativeType.INT.toQName(), model.getTypeName(copy.getNode()));
        assertEquals(List.of("int 42"), atoms(model.getValue(copy.getNode())));
    }

    @Test
    void validationReportsTextThatTheTypeRejects() throws Exception
    {
        final GenXDMException error = assertThrows(GenXDMException.class,
            () -> validate(parse("<r" + DECLS + "><n xsi:type='xs:int'>4x2</n></r>")));
        assertTrue(error.getMessage().contains("'4x2'"), error.getMessage());
        // An xsi:type that names no known type also fails validation.
        assertThrows(GenXDMException.class, () -> validate(parse("<r" + DECLS + " xsi:type='xs:nothing'/>")));
    }

    @Test
    void validatesACursorInPlaceOrAnyGeneratorIntoANewTree() throws Exception
    {
        final String xml = "<r" + DECLS + "><n xsi:type='xs:short'>7</n></r>";
        final XiNode doc = parse(xml);
        final ValidatorFactory<XiNode, XmlAtomicValue> validators = new ValidatorFactory<XiNode, XmlAtomicValue>(tcx);
        // The cast picks the validate overload that takes a content generator. A typed cursor over
        // doc validates doc in place and returns it.
        assertSame(doc, tcx.validate((ContentGenerator) tcx.newCursor(doc), validators.newXdmContentValidator(), null));
        assertEquals(List.of("short 7"), atoms(model.getValue(model.getFirstChildElement(model.getFirstChild(doc)))));
        // A plain cursor from pcx over a second parse is validated into a new tree, which gets the
        // same typed value.
        final XiNode copy = tcx.validate((ContentGenerator) pcx.newCursor(parse(xml)), validators.newXdmContentValidator(), null);
        assertEquals(List.of("short 7"), atoms(model.getValue(model.getFirstChildElement(model.getFirstChild(copy)))));
        // an empty document validates without walking into itself
        final XiNode empty = pcx.getMutableContext().getNodeFactory().createDocument(null, null);
        assertSame(empty, validate(empty));
    }

    @Test
    void parsesWithValidation() throws Exception
    {
        // The handler validates while it parses, so no separate validate call is needed afterward.
        final XiNode doc = tcx.newDocumentHandler(new ValidatorFactory<XiNode, XmlAtomicValue>(tcx).newSAXContentValidator(), null, null)
            .parse(new StringReader("<r" + DECLS + "><b xsi:type='xs:boolean'>1</b></r>"), null);
        final XiNode b = model.getFirstChildElement(model.getFirstChild(doc));
        assertEquals("boolean", model.getTypeName(b).getLocalPart());
        // The lexical "1" for xs:boolean comes back in canonical form as "true".
        assertEquals(List.of("boolean true"), atoms(model.getValue(b)));
    }

    @Test
    void buildsATypedSequence() throws Exception
    {
        final AtomBridge<XmlAtomicValue> atoms = tcx.getAtomBridge();
        final SequenceBuilder<XiNode, XmlAtomicValue> builder = tcx.newSequenceBuilder();
        builder.startDocument(null, null);
        builder.startElement("urn:q", "e", "q", NativeType.INT.toQName());
        // Two atoms of different types and a null type name; the attribute keeps both atoms in
        // order, as checked at 152.
        builder.attribute("", "k", "", List.of(atoms.createDouble(1.5), atoms.createInt(2)), null);
        builder.text(atoms.wrapAtom(atoms.createInt(42)));
        builder.endElement();
        builder.startElement("", "u", "", NativeType.UNTYPED.toQName());
        builder.attribute("", "s", "", List.of(atoms.createString("x")), NativeType.STRING.toQName());
        builder.text(atoms.wrapAtom(atoms.createString("")));
        builder.endElement();
        builder.endDocument();
        // Comes after endDocument, so it becomes a second top-level node; getNodes() is expected
        // to hold two.
        builder.comment("after");
        final XiNode doc = builder.getNode();
        final XiNode e = model.getFirstChild(doc);
        assertEquals("int", model.getTypeName(e).getLocalPart());
        assertEquals(List.of("int 42"), atoms(model.getValue(e)));
        assertEquals(List.of("double 1.5", "int 2"), atoms(model.getAttributeValue(e, "", "k")));
        // an explicit xs:untyped counts as no type, and an empty string adds no text; the attribute keeps its type
        assertEquals(NativeType.UNTYPED.toQName(), model.getTypeName(model.getLastChild(doc)));
        assertEquals(NativeType.STRING.toQName(), model.getAttributeTypeName(model.getLastChild(doc), "", "s"));
        final StringWriter out = new StringWriter();
        pcx.newDocumentHandler().write(out, doc);
        // On output the two attribute atoms are joined by one space, and q's namespace is declared
        // on its element.
        assertTrue(out.toString().endsWith("<q:e xmlns:q=\"urn:q\" k=\"1.5 2\">42</q:e><u s=\"x\"></u>"), out.toString());
        assertEquals(2, builder.getNodes().size());
    }

    @Test
    void aDocumentInsideAnElementLeavesTheElementOpen() throws Exception
    {
        final SequenceBuilder<XiNode, XmlAtomicValue> builder = tcx.newSequenceBuilder();
        // startDocument and endDocument inside an open element add no node, so c becomes r's child
        // and the builder ends up with one node.
        builder.startElement("", "r", "", null);
        builder.startDocument(null, null);
        builder.endDocument();
        builder.startElement("", "c", "", null);
        builder.endElement();
        builder.endElement();
        assertEquals(1, builder.getNodes().size());
        assertEquals("c", model.getLocalName(model.getFirstChild(builder.getNode())));
    }

    @Test
    void typedContextsAreSharedPerSchema()
    {
        // The same schema gives back the same shared context, while getTempTypedContext gives a
        // different instance.
        final TypedContext<XiNode, XmlAtomicValue> again = pcx.getTypedContext(tcx.getSchema());
        assertSame(tcx, again);
        assertNotSame(tcx, pcx.getTempTypedContext(tcx.getSchema()));
        // A prefix registered on the typed context can be read back from the processing context.
        tcx.registerNamespace("r", "urn:r");
        assertEquals("r", pcx.getRegisteredPrefix("urn:r"));
    }
}
