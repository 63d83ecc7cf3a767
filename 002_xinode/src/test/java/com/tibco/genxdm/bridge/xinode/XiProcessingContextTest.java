/*
 * Tests the processing context as the entry point to the XiNode bridge. Through it come document
 * handlers for parsing and writing, the Model and Cursor for reading, fragment builders, and the
 * mutable model, cursor and node factory. Most tests parse a shared document, then navigate, edit
 * or rebuild it and compare the text it writes. A fresh context for each test method keeps the
 * default resolver set in the last test from reaching the others.
 */
package com.tibco.genxdm.bridge.xinode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.Cursor;
import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.io.Resolved;
import org.genxdm.io.Resolver;
import org.genxdm.mutable.MutableContext;
import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;
import org.junit.jupiter.api.Test;

class XiProcessingContextTest
{
    /**
     * One small document holds every node kind the tests read: default and prefixed namespaces,
     * plain and prefixed attributes, a comment, text split by a processing instruction, an xml:id
     * and an empty prefixed element.
     */
    private static final String XML = "<r xmlns='urn:d' xmlns:p='urn:p' a='1' p:b='2'><!--c--><e xml:id='k'>t1<?pi d?>t2</e><p:f/></r>";

    private final XiProcessingContext pcx = new XiProcessingContext();

    private XiNode parse(final String xml) throws Exception
    {
        // Every parse gets the same document URI, which navigatesNamesValuesAndAxes reads back.
        return pcx.newDocumentHandler().parse(new StringReader(xml), "file:/tmp/doc.xml");
    }

    private String write(final XiNode node) throws Exception
    {
        final StringWriter out = new StringWriter();
        pcx.newDocumentHandler().write(out, node);
        return out.toString();
    }

    /**
     * Lists each node on an axis as its kind followed by its local name, if it has one; comments
     * and text have a null local name and give the kind alone.
     */
    private static <N> List<String> kinds(final Model<N> model, final Iterable<N> axis)
    {
        final List<String> kinds = new ArrayList<String>();
        for (final N node : axis)
        {
            kinds.add(model.getNodeKind(node) + (model.getLocalName(node) == null ? "" : " " + model.getLocalName(node)));
        }
        return kinds;
    }

    @Test
    void parsesAndWritesBack() throws Exception
    {
        final String text = write(parse(XML));
        // endsWith is used rather than equals because the writer may put a declaration first; the
        // empty p:f comes back as a start and end tag pair.
        assertTrue(text.endsWith("<r xmlns=\"urn:d\" xmlns:p=\"urn:p\" a=\"1\" p:b=\"2\"><!--c--><e xml:id=\"k\">t1<?pi d?>t2</e><p:f></p:f></r>"), text);
    }

    @Test
    void navigatesNamesValuesAndAxes() throws Exception
    {
        final Model<XiNode> model = pcx.getModel();
        final XiNode doc = parse(XML);
        final XiNode r = model.getFirstChildElement(doc);
        assertEquals("urn:d", model.getNamespaceURI(r));
        assertEquals("", model.getPrefix(r));
        assertEquals("2", model.getAttributeStringValue(r, "urn:p", "b"));
        // The unprefixed a has no namespace even though r declares a default one, since default
        // namespaces do not apply to attributes; b keeps its prefix p.
        assertEquals(List.of(new QName("", "a"), new QName("urn:p", "b", "p")), model.getAttributeNames(r, true));
        // The default namespace is listed under the empty prefix.
        assertEquals(List.of("", "p"), model.getNamespaceNames(r, true));
        // Only text descendants count toward the string value: the comment and the processing
        // instruction add nothing, giving t1t2.
        assertEquals("t1t2", model.getStringValue(r));
        assertEquals("file:/tmp/doc.xml", model.getDocumentURI(doc).toString());
        assertEquals(List.of("COMMENT", "ELEMENT e", "ELEMENT f"), kinds(model, model.getChildAxis(r)));
        // The processing instruction splits the content of e into two separate text nodes.
        assertEquals(List.of("TEXT", "PROCESSING_INSTRUCTION pi", "TEXT"), kinds(model, model.getDescendantAxis(model.getFirstChildElement(r))));
        final XiNode f = model.getLastChild(r);
        assertEquals("p", model.getPrefix(f));
        // compare orders nodes by document position, and r comes before its descendant f.
        assertTrue(model.compare(r, f) < 0);
        // f resolves p through the declaration on its parent r.
        assertEquals("urn:p", model.getNamespaceForPrefix(f, "p"));
        // xml:id is recognised as an ID without any DTD.
        assertSame(model.getFirstChildElement(r), model.getElementById(doc, "k"));
    }

    @Test
    void cursorMovesThroughTheTree() throws Exception
    {
        // The cursor starts on the document node, so two moves reach r and then e.
        final Cursor cursor = pcx.newCursor(parse(XML));
        assertTrue(cursor.moveToFirstChildElement());
        assertTrue(cursor.moveToFirstChildElement());
        assertEquals("e", cursor.getLocalName());
        assertTrue(cursor.moveToNextSiblingElement());
        assertEquals("p", cursor.getPrefix());
        // No element follows f among the children of r.
        assertFalse(cursor.moveToNextSiblingElement());
        assertTrue(cursor.moveToParent());
        assertTrue(cursor.moveToAttribute("", "a"));
        assertEquals(NodeKind.ATTRIBUTE, cursor.getNodeKind());
        // An element made by the factory and never inserted has no base URI, so its cursor gives
        // null.
        assertNull(((XiCursor) pcx.newCursor(pcx.getMutableContext().getNodeFactory().createElement("", "n", ""))).getBaseURI());
    }

    @Test
    void buildsFromEventsWithAndWithoutFixup() throws Exception
    {
        // The same events are sent with and without namespace fixup; the content comes out alike,
        // and only the namespace declaration and the prefix differ.
        for (final boolean fixup : new boolean[] { true, false })
        {
            final FragmentBuilder<XiNode> builder = pcx.newFragmentBuilder(fixup);
            builder.startDocument(null, null);
            builder.startElement("urn:q", "x", "q");
            builder.attribute("urn:q", "y", "q", "v", null);
            builder.text("h");
            // Two text events in a row become one text node, as the child count of 1 checks.
            builder.text("i");
            builder.endElement();
            builder.endDocument();
            final XiNode x = pcx.getModel().getFirstChild(builder.getNode());
            assertEquals("hi", pcx.getModel().getStringValue(x));
            assertEquals(1, kinds(pcx.getModel(), pcx.getModel().getChildAxis(x)).size());
            // only the fixup filter declares the namespace, and with it comes the prefix
            assertEquals(fixup ? "q" : "", pcx.getModel().getPrefix(x));
            assertEquals(fixup, pcx.getModel().hasNamespaces(x));
        }
        // No startDocument is sent here, and the attribute is read straight from the result of
        // getNode().
        final FragmentBuilder<XiNode> builder = pcx.newFragmentBuilder(false);
        builder.startElement("", "x", "");
        builder.attribute("", "refs", "", "a b", DtdAttributeKind.IDREFS);
        builder.endElement();
        // The IDREFS kind makes the value a list, so a b gives two typed values.
        assertEquals(2, builder.getNode().getAttributeTypedValue(ExpandedName.makeName("", "refs")).size());
    }

    @Test
    void editsTreesAndCopies() throws Exception
    {
        final NodeFactory<XiNode> factory = pcx.getMutableContext().getNodeFactory();
        final MutableModel<XiNode> model = pcx.getMutableContext().getModel();
        final XiNode doc = parse("<r><a/><c/></r>");
        final XiNode r = model.getFirstChild(doc);
        final XiNode b = factory.createElement("", "b", "");
        // b goes in front of c, the last child, and so ends up between a and c.
        model.insertBefore(model.getLastChild(r), b);
        model.insertAttribute(b, factory.createAttribute("", "k", "", "v"));
        model.appendChild(b, factory.createText("t"));
        assertEquals("<r><a></a><b k=\"v\">t</b><c></c></r>", write(r));

        // Both copies are taken before the delete, so the deep copy still holds a, and neither
        // copy has a parent.
        final XiNode deep = model.copyNode(r, true);
        final XiNode shallow = model.copyNode(r, false);
        model.delete(model.getFirstChild(r));
        assertEquals("<r><b k=\"v\">t</b><c></c></r>", write(r));
        assertEquals("<r><a></a><b k=\"v\">t</b><c></c></r>", write(deep));
        // The shallow copy keeps r but none of its children.
        assertNull(model.getFirstChild(shallow));
        assertNull(model.getParent(deep));
        // replacing an attribute with one of the same name changes its value
        model.replace(model.getAttribute(model.getFirstChild(r), "", "k"), factory.createAttribute("", "k", "", "w"));
        assertEquals("<r><b k=\"w\">t</b><c></c></r>", write(r));
    }

    @Test
    void mutableCursorEditsAtItsNode() throws Exception
    {
        final MutableContext<XiNode> mcx = pcx.getMutableContext();
        final NodeFactory<XiNode> factory = mcx.getNodeFactory();
        final XiNode r = mcx.getModel().getFirstChild(parse("<r><b>x</b></r>"));
        final MutableCursor<XiNode> cursor = mcx.newCursor(r);
        assertSame(factory, cursor.getFactory());
        // Adding children, an attribute and a namespace leaves the cursor on r, which is why
        // moveToFirstChild then reaches the prepended a.
        cursor.prependChild(factory.createElement("", "a", ""));
        cursor.appendChild(factory.createElement("", "d", ""));
        cursor.insertAttribute(factory.createAttribute("", "k", "", "v"));
        cursor.insertNamespace("p", "urn:p");
        assertTrue(cursor.moveToFirstChild());
        // The comment goes after a, and moveToNextSiblingElement then skips it to reach b.
        cursor.insertAfter(factory.createComment("c"));
        assertTrue(cursor.moveToNextSiblingElement());
        // replaceValue returns the old text x of b and puts y in its place.
        assertEquals("x", cursor.replaceValue("y"));
        // The text goes between the comment and b while the cursor stays on b, as the replace
        // below returns b.
        cursor.insertBefore(factory.createText("t"));
        // The namespace declaration is written before the attribute k.
        assertEquals("<r xmlns:p=\"urn:p\" k=\"v\"><a></a><!--c-->t<b>y</b><d></d></r>", write(r));
        // replace moves the cursor onto the new node; delete steps back to the previous sibling
        final XiNode e = factory.createElement("", "e", "");
        assertEquals("b", mcx.getModel().getLocalName(cursor.replace(e)));
        assertEquals("e", cursor.getLocalName());
        // After the delete the cursor sits on the text t, the sibling that came before the deleted
        // node.
        assertSame(e, cursor.delete());
        assertEquals(NodeKind.TEXT, cursor.getNodeKind());
        assertTrue(cursor.moveToParent());
        // deleteChildren returns the removed children in document order and leaves r with none.
        assertEquals(List.of("ELEMENT a", "COMMENT", "TEXT", "ELEMENT d"), kinds(mcx.getModel(), cursor.deleteChildren()));
        assertNull(mcx.getModel().getFirstChild(r));
    }

    @Test
    void deletesANamespaceNodeByItsPrefix() throws Exception
    {
        final MutableModel<XiNode> model = pcx.getMutableContext().getModel();
        final XiNode r = model.getFirstChild(parse("<r xmlns:p='urn:p' xmlns:q='urn:q'/>"));
        for (final XiNode ns : model.getNamespaceAxis(r, false))
        {
            // A namespace node's local name is its prefix, so q selects the declaration of urn:q.
            if ("q".equals(model.getLocalName(ns)))
            {
                model.delete(ns);
            }
        }
        assertEquals(List.of("p"), model.getNamespaceNames(r, false));
    }

    @Test
    void documentHandlerUsesTheGivenOrDefaultResolver() throws Exception
    {
        final List<String> asked = new ArrayList<String>();
        // The resolver records each system identifier it is asked for and answers with an external
        // subset that declares the entity e.
        final Resolver resolver = (base, systemId, publicId) -> {
            asked.add(systemId);
            return new Resolved<InputStream>(systemId, new ByteArrayInputStream("<!ENTITY e 'ext'>".getBytes()));
        };
        final String xml = "<!DOCTYPE r SYSTEM 'urn:x.dtd'><r>&e;</r>";
        // The resolver is first passed to the handler directly; after setDefaultResolver, a
        // handler made without one uses it too, so it is asked twice.
        assertEquals("ext", pcx.getModel().getStringValue(pcx.newDocumentHandler(null, resolver).parse(new StringReader(xml), null)));
        pcx.setDefaultResolver(resolver);
        assertEquals("ext", pcx.getModel().getStringValue(pcx.newDocumentHandler().parse(new StringReader(xml), null)));
        assertEquals(List.of("urn:x.dtd", "urn:x.dtd"), asked);
    }
}
