/*
 * Exercises TxdmProcessingContext end to end: parsing and writing back, navigation over the
 * model's axes, cursors, fragment and typed sequence builders, editing through the mutable model
 * and mutable cursor, typed values and schema validation. Each test instance builds its own pcx
 * and reads results through the untyped model or the typed model tm from the typed context. The
 * helpers names and atoms turn node and atom sequences into compact strings, so most assertions
 * compare one line of text.
 */
package com.tibco.genxdm.bridge.txdm;

import static javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI;
import static javax.xml.XMLConstants.XML_NS_URI;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.LocalNameTest;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.NamespaceUriTest;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.StringValueTest;

import org.genxdm.Cursor;
import org.genxdm.Model;
import org.genxdm.NodeSource;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.exceptions.GenXDMException;
import org.genxdm.io.FragmentBuilder;
import org.genxdm.mutable.MutableContext;
import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;
import org.genxdm.processor.w3c.xs.validation.ValidatorFactory;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.io.SequenceBuilder;
import org.junit.jupiter.api.Test;

/** What TxdmProcessingContext does: parse, navigate, cursors, build, edit, typed view, validation, typed sequences; then the rules these rest on. */
class TxdmProcessingContextTest {
    /**
     * Sample with a leading processing instruction, a prefixed child, an escaped ampersand, a
     * comment, an empty element, trailing text and an xml:id, so most node kinds and the id lookup
     * appear in one document.
     */
    static final String XML = "<?pi data?><r xmlns:p=\"urn:p\" a=\"1\" xml:id=\"top\"><p:c b=\"2\">t&amp;u</p:c><!--k--><d></d>tail</r>";
    /**
     * The writer puts this declaration before a document node only; writing an element, as in the
     * fragment and copy checks, gives no declaration.
     */
    static final String DECL = "<?xml version=\"1.0\" ?>";
    final TxdmProcessingContext pcx = new TxdmProcessingContext();
    final Model<XmlTreeNode> model = pcx.getModel();
    final TypedContext<XmlTreeNode, XmlAtom> tcx = pcx.getTypedContext(null);
    final TypedModel<XmlTreeNode, XmlAtom> tm = tcx.getModel();

    XmlTreeNode parse(String xml) throws Exception {
        // The second argument is the document URI that relative xml:base values resolve against;
        // navigate passes an absolute one.
        return pcx.newDocumentHandler().parse(new StringReader(xml), null);
    }

    String write(XmlTreeNode node) throws Exception {
        StringWriter w = new StringWriter();
        pcx.newDocumentHandler().write(w, node);
        return w.toString();
    }

    /** Kind letter and name of each node; text as 'value', namespace as prefix=uri. */
    String names(Iterable<XmlTreeNode> nodes) {
        List<String> out = new ArrayList<>();
        for (XmlTreeNode n : nodes) {
            // Namespace nodes print as prefix=uri and other nodes by local name, so a comment or
            // document prints as C:null or D:null because its local name is null.
            String name = n.isNamespace() ? model.getLocalName(n) + "=" + model.getStringValue(n) : model.getLocalName(n);
            out.add(n.isText() ? "'" + model.getStringValue(n) + "'" : model.getNodeKind(n).name().charAt(0) + ":" + name);
        }
        return String.join(" ", out);
    }

    /** Type and canonical form of each atom. */
    String atoms(Iterable<? extends XmlAtom> value) {
        List<String> out = new ArrayList<>();
        for (XmlAtom a : value) {
            // Each atom prints as its data type's local part and canonical form, for example
            // untypedAtomic:2 for attribute b.
            out.add(tcx.getAtomBridge().getDataType(a).getLocalPart() + ":" + a.getC14NForm());
        }
        return out.toString();
    }

    static QName xs(String local) {
        return new QName(W3C_XML_SCHEMA_NS_URI, local);
    }

    @Test
    void parseAndWriteBack() throws Exception {
        // The round trip keeps attributes, the prefix declaration, the escaped ampersand and the
        // comment as they were; only the declaration is added in front.
        assertEquals(DECL + XML, write(parse(XML)));
    }

    @Test
    void navigate() throws Exception {
        XmlTreeNode doc = parse(XML);
        // r has no whitespace before its first child, so c is that child and t is the text t&u
        // inside c.
        XmlTreeNode r = model.getFirstChildElement(doc), c = model.getFirstChild(r), t = model.getFirstChild(c);
        XmlTreeNode d = model.getNextSiblingElement(c), tail = model.getLastChild(r);
        assertEquals("p", model.getPrefix(c));
        assertEquals("urn:p", model.getNamespaceURI(c));
        assertEquals("urn:p", model.getNamespaceForPrefix(r, "p"));
        // The string value joins descendant text only: t&u plus tail, with the comment k and the
        // empty d contributing nothing.
        assertEquals("t&utail", model.getStringValue(r));
        assertEquals("2", model.getAttributeStringValue(c, "", "b"));
        assertSame(r, model.getParent(c));
        assertSame(doc, model.getRoot(t));
        assertEquals("P:pi E:r", names(model.getChildAxis(doc)));
        // The child axis includes the comment and the text, while getChildElements below keeps
        // only c and d.
        assertEquals("E:c C:null E:d 'tail'", names(model.getChildAxis(r)));
        assertEquals("E:c E:d", names(model.getChildElements(r)));
        assertEquals("E:d", names(model.getChildElementsByName(r, "", "d")));
        // Node tests given to getChildren filter by local name, namespace URI or string value;
        // each keeps one of r's four children here.
        assertEquals("E:d", names(r.getChildren(new LocalNameTest("d"))));
        assertEquals("E:c", names(r.getChildren(new NamespaceUriTest("urn:p"))));
        assertEquals("'tail'", names(r.getChildren(new StringValueTest("tail"))));
        assertEquals("E:c 't&u' C:null E:d 'tail'", names(model.getDescendantAxis(r)));
        assertEquals("E:c 't&u'", names(model.getDescendantOrSelfAxis(c)));
        // The ancestor axis runs upward from the nearest parent and ends at the document node.
        assertEquals("E:c E:r D:null", names(model.getAncestorAxis(t)));
        assertEquals("'t&u' E:c E:r D:null", names(model.getAncestorOrSelfAxis(t)));
        assertEquals("C:null E:d 'tail'", names(model.getFollowingAxis(t)));
        // The preceding axis from d runs in reverse document order and skips d's ancestors r and
        // the document, yet still reaches the processing instruction before r.
        assertEquals("C:null 't&u' E:c P:pi", names(model.getPrecedingAxis(d)));
        assertEquals("C:null E:d 'tail'", names(model.getFollowingSiblingAxis(c)));
        assertEquals("E:d C:null E:c", names(model.getPrecedingSiblingAxis(tail)));
        // The attribute axis lists a and xml:id by local name; the xmlns:p declaration is not an
        // attribute.
        assertEquals("A:a A:id", names(model.getAttributeAxis(r, false)));
        assertEquals("N:p=urn:p", names(model.getNamespaceAxis(r, false)));
        // c declares nothing itself, so its own axis is empty; with inherited namespaces it also
        // gets p from r and the xml binding.
        assertEquals("", names(model.getNamespaceAxis(c, false)));
        assertEquals("N:p=urn:p N:xml=" + XML_NS_URI, names(model.getNamespaceAxis(c, true)));
        // Inherited namespace nodes still report c as parent and the document as root, and they
        // sort after c but before its first child.
        for (XmlTreeNode ns : model.getNamespaceAxis(c, true)) {
            assertSame(c, model.getParent(ns));
            assertSame(doc, model.getRoot(ns));
            assertTrue(model.compare(c, ns) < 0 && model.compare(ns, t) < 0);
        }
        XmlTreeNode a = model.getAttribute(r, "", "a");
        assertTrue(model.compare(c, d) < 0 && model.compare(d, c) > 0 && model.compare(t, tail) < 0);
        // Attributes sort after their element and before its children.
        assertTrue(model.compare(r, a) < 0 && model.compare(a, c) < 0);
        assertEquals(0, model.compare(r, r));
        assertTrue(model.isId(r));
        // Id lookup works from any node in the document, here from d, and gives null for an
        // unknown id.
        assertSame(r, model.getElementById(d, "top"));
        assertNull(model.getElementById(d, "nope"));
        // xml:base values resolve in turn: dir/ against the document URI, then sub/ against that
        // result; the xml:base attribute itself reports its element's base.
        XmlTreeNode base = model.getFirstChild(pcx.newDocumentHandler().parse(new StringReader("<r xml:base='dir/'><c xml:base='sub/'/></r>"), "http://example.org/doc.xml"));
        assertEquals(URI.create("http://example.org/dir/"), model.getBaseURI(base));
        assertEquals(URI.create("http://example.org/dir/sub/"), model.getBaseURI(model.getFirstChild(base)));
        assertEquals(URI.create("http://example.org/dir/sub/"), model.getBaseURI(model.getAttribute(model.getFirstChild(base), XML_NS_URI, "base")));
    }

    @Test
    void cursor() throws Exception {
        XmlTreeNode r = model.getFirstChildElement(parse(XML));
        Cursor cur = pcx.newCursor(r);
        assertTrue(cur.moveToFirstChild());
        assertEquals("c", cur.getLocalName());
        assertTrue(cur.moveToNextSiblingElement());
        assertEquals("d", cur.getLocalName());
        // This copy stays on d while cur moves on, as the check on other near the end shows.
        Cursor other = cur.newCursor();
        assertTrue(cur.moveToNextSibling());
        assertEquals("tail", cur.getStringValue());
        // tail is r's last child, so there is no next sibling.
        assertFalse(cur.moveToNextSibling());
        assertTrue(cur.moveToPreviousSibling());
        assertTrue(cur.moveToParent());
        assertTrue(cur.moveToAttribute("", "a"));
        assertEquals("1", cur.getStringValue());
        cur.moveToRoot();
        // The root has no parent, yet id lookup still jumps from it to r.
        assertFalse(cur.moveToParent());
        assertTrue(cur.moveToElementById("top"));
        assertSame(r, ((NodeSource<?>) cur).getNode());
        assertEquals("d", other.getLocalName());
        // getNodes holds just the node under the cursor.
        assertEquals(List.of(r), ((NodeSource<?>) cur).getNodes());
    }

    /** Same events: without fixup the names stay undeclared; with it a ns0 prefix is invented. */
    @Test
    void fragmentBuilder() throws Exception {
        for (boolean fixup : new boolean[] {false, true}) {
            FragmentBuilder<XmlTreeNode> b = pcx.newFragmentBuilder(fixup);
            b.startElement("urn:a", "e", "a");
            // The urn:b attribute is given an empty prefix, so it is the name fixup has to bind.
            b.attribute("urn:b", "x", "", "v", null);
            b.startElement("urn:a", "f", "a");
            b.text("hi");
            b.endElement();
            b.endElement();
            XmlTreeNode e = b.getNode();
            assertEquals(1, b.getNodes().size());
            assertEquals("hi", model.getStringValue(e));
            if (fixup) {
                // With fixup the element's own prefix a is declared as given and appears before
                // the invented one for urn:b.
                assertEquals("N:a=urn:a N:ns0=urn:b", names(model.getNamespaceAxis(e, false)));
                assertEquals("<a:e xmlns:a=\"urn:a\" xmlns:ns0=\"urn:b\" ns0:x=\"v\"><a:f>hi</a:f></a:e>", write(e));
            } else {
                assertEquals("", names(model.getNamespaceAxis(e, false)));
                assertEquals("", model.getPrefix(model.getAttribute(e, "urn:b", "x")));
            }
        }
    }

    @Test
    void fixupInventsPrefixWhenAttributePrefixIsTaken() throws Exception {
        FragmentBuilder<XmlTreeNode> b = pcx.newFragmentBuilder(true);
        b.startElement("urn:a", "e", "p");
        // The attribute asks for prefix p, already bound to urn:a on the element, so fixup picks
        // ns0 rather than rebinding p.
        b.attribute("urn:b", "x", "p", "v", null);
        b.endElement();
        assertEquals("<p:e xmlns:p=\"urn:a\" xmlns:ns0=\"urn:b\" ns0:x=\"v\"></p:e>", write(b.getNode()));
    }

    @Test
    void editThroughModelAndFactory() throws Exception {
        MutableContext<XmlTreeNode> mcx = pcx.getMutableContext();
        MutableModel<XmlTreeNode> mm = mcx.getModel();
        NodeFactory<XmlTreeNode> f = mcx.getNodeFactory();
        // Nodes are created detached and only join the tree through the appendChild and insert
        // calls that follow.
        XmlTreeNode doc = f.createDocument(null, null), top = f.createElement("urn:t", "top", "t"), b = f.createElement("", "b", "");
        mm.appendChild(doc, top);
        mm.insertNamespace(top, "t", "urn:t");
        mm.insertAttribute(top, f.createAttribute("", "k", "", "1"));
        mm.appendChild(top, b);
        mm.appendChild(b, f.createText("x"));
        // prependChild puts the comment before y and b, insertAfter puts the PI after b, and
        // insertBefore puts y between the comment and b, giving the order written below.
        mm.prependChild(top, f.createComment("c"));
        mm.insertAfter(b, f.createProcessingInstruction("pi", "d"));
        mm.insertBefore(b, f.createText("y"));
        assertEquals(DECL + "<t:top xmlns:t=\"urn:t\" k=\"1\"><!--c-->y<b>x</b><?pi d?></t:top>", write(doc));
        // The deep copy is taken before the replacement, so it keeps b's text child and has no
        // parent.
        XmlTreeNode copy = mm.copyNode(b, true);
        // replace returns the node it removed, here b.
        assertSame(b, mm.replace(b, f.createElement("", "n", "")));
        assertNull(model.getParent(copy));
        // replaceValue returns the old text, x.
        assertEquals("x", mm.replaceValue(model.getFirstChild(copy), "z"));
        assertEquals("<b>z</b>", write(copy));
        // delete returns the removed node, here the comment c, which is top's first child after
        // the earlier edits.
        assertEquals("c", model.getStringValue(mm.delete(model.getFirstChild(top))));
        assertEquals(DECL + "<t:top xmlns:t=\"urn:t\" k=\"1\">y<n></n><?pi d?></t:top>", write(doc));
        // deleteChildren returns the removed children in document order.
        assertEquals("'y' E:n P:pi", names(mm.deleteChildren(top)));
        assertFalse(model.hasChildren(top));
        XmlTreeNode a = model.getFirstChild(parse("<a xmlns:p='urn:1'><b xmlns:q='urn:q'><c/></b></a>")), c = model.getFirstChild(model.getFirstChild(a));
        String xml = " N:xml=" + XML_NS_URI;
        // In scope at c are p from a, q from b, then xml; an s inserted on a later shows up at c,
        // and deleting p from a removes it there.
        assertEquals("N:p=urn:1 N:q=urn:q" + xml, names(model.getNamespaceAxis(c, true)));
        mm.insertNamespace(a, "s", "urn:s");
        assertEquals("N:p=urn:1 N:q=urn:q N:s=urn:s" + xml, names(model.getNamespaceAxis(c, true)));
        // The first node on a's own namespace axis is p, declared before s was inserted.
        mm.delete(model.getNamespaceAxis(a, false).iterator().next());
        assertEquals("N:q=urn:q N:s=urn:s" + xml, names(model.getNamespaceAxis(c, true)));
    }

    @Test
    void editThroughCursor() throws Exception {
        MutableContext<XmlTreeNode> mcx = pcx.getMutableContext();
        XmlTreeNode r = model.getFirstChildElement(parse("<r><q/></r>"));
        MutableCursor<XmlTreeNode> mc = mcx.newCursor(r);
        NodeFactory<XmlTreeNode> f = mc.getFactory();
        // appendChild adds p as r's last child without moving the cursor, so moveToLastChild then
        // lands on p.
        mc.appendChild(f.createElement("", "p", ""));
        assertTrue(mc.moveToLastChild());
        // s goes after p, while the following appendChild and insertAttribute act on p, where the
        // cursor still is.
        mc.insertAfter(f.createElement("", "s", ""));
        mc.appendChild(f.createText("w"));
        mc.insertAttribute(f.createAttribute("", "at", "", "v"));
        // replaceValue on the element cursor changes its text w to W and returns the old value.
        assertEquals("w", mc.replaceValue("W"));
        assertEquals("<r><q></q><p at=\"v\">W</p><s></s></r>", write(r));
        // delete returns the removed p, and the cursor then stands on q.
        assertEquals("p", model.getLocalName(mc.delete()));
        assertEquals("q", mc.getLocalName());
        // replace swaps q for a comment and returns the replaced node, r's first child at that
        // moment.
        assertSame(model.getFirstChild(r), mc.replace(f.createComment("gone")));
        assertEquals("<r><!--gone--><s></s></r>", write(r));
        // Deleting a node that has no parent returns null.
        assertNull(mcx.newCursor(f.createElement("", "alone", "")).delete());
    }

    @Test
    void typedValuesAndTypeNames() throws Exception {
        XmlTreeNode doc = parse(XML);
        XmlTreeNode r = model.getFirstChildElement(doc), c = model.getFirstChild(r);
        // Without validation, elements are typed untyped and plain attributes untypedAtomic, but
        // xml:id gets ID.
        assertEquals(xs("untyped"), tm.getTypeName(c));
        assertEquals("[untypedAtomic:t&u]", atoms(tm.getValue(c)));
        assertEquals(xs("untypedAtomic"), tm.getAttributeTypeName(c, "", "b"));
        assertEquals("[untypedAtomic:2]", atoms(tm.getAttributeValue(c, "", "b")));
        assertEquals(xs("ID"), tm.getAttributeTypeName(r, XML_NS_URI, "id"));
        assertEquals("[ID:top]", atoms(tm.getAttributeValue(r, XML_NS_URI, "id")));
        // The node after c is the comment k, whose value is a string atom rather than
        // untypedAtomic.
        assertEquals("[string:k]", atoms(tm.getValue(model.getNextSibling(c))));
        assertEquals("[untypedAtomic:t&u]", atoms(tm.getValue(model.getFirstChild(c))));
        // A document's value is the untypedAtomic join of all its text, while its type name is
        // null.
        assertEquals("[untypedAtomic:t&utail]", atoms(tm.getValue(doc)));
        assertNull(tm.getTypeName(doc));
    }

    /**
     * The %s slot is the text of m; 1 is a valid boolean and yes is not.
     */
    static final String TYPED = "<r xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
            + "<n xsi:type='xs:int' u='a'> 42 </n><m xsi:type='xs:boolean'>%s</m></r>";

    /** In-tree validation and a validating parse: xsi:type types the text; a mismatch raises the validator's error. */
    @Test
    void validate() throws Exception {
        ValidatorFactory<XmlTreeNode, XmlAtom> vf = new ValidatorFactory<>(tcx);
        XmlTreeNode doc = parse(String.format(TYPED, "1"));
        // validate returns the node it was given, and the checks below find that same node typed.
        assertSame(doc, tcx.validate(doc, vf.newXdmContentValidator(), null));
        // The second path validates while parsing, with a SAX content validator passed to the
        // document handler.
        XmlTreeNode parsed = tcx.newDocumentHandler(vf.newSAXContentValidator(), null, null).parse(new StringReader(String.format(TYPED, "1")), null);
        for (XmlTreeNode typed : List.of(doc, parsed)) {
            XmlTreeNode r = model.getFirstChild(typed), n = model.getFirstChild(r), m = model.getLastChild(r);
            assertEquals(xs("untyped"), tm.getTypeName(r));
            // xsi:type on n gives int, and the text with spaces around 42 becomes the atom 42; r
            // has no xsi:type and stays untyped, and u stays untypedAtomic.
            assertEquals(xs("int"), tm.getTypeName(n));
            assertEquals("[int:42]", atoms(tm.getValue(n)));
            assertEquals(xs("boolean"), tm.getTypeName(m));
            // The boolean lexical form 1 maps to the canonical true.
            assertEquals("[boolean:true]", atoms(tm.getValue(m)));
            assertEquals(xs("untypedAtomic"), tm.getAttributeTypeName(n, "", "u"));
        }
        XmlTreeNode bad = parse(String.format(TYPED, "yes"));
        GenXDMException e = assertThrows(GenXDMException.class, () -> tcx.validate(bad, vf.newXdmContentValidator(), null));
        // The message must name the bad value and the type's expanded name, and is passed as the
        // failure text so a mismatch shows it.
        assertTrue(e.getMessage().contains("'yes' is not a valid value of {" + W3C_XML_SCHEMA_NS_URI + "}boolean"), e.getMessage());
        assertThrows(GenXDMException.class, () -> tcx.newDocumentHandler(vf.newSAXContentValidator(), null, null)
                .parse(new StringReader(String.format(TYPED, "yes")), null));
    }

    @Test
    void typedSequence() throws Exception {
        for (boolean fixup : new boolean[] {false, true}) {
            SequenceBuilder<XmlTreeNode, XmlAtom> sb = tcx.newSequenceBuilder(fixup);
            sb.startElement("urn:s", "e", "s", xs("untyped"));
            // Two int atoms under the NMTOKENS type stay ints; only writing joins them, giving 1
            // 2.
            sb.attribute("urn:b", "x", "b", List.of(tcx.getAtomBridge().createInt(1), tcx.getAtomBridge().createInt(2)), xs("NMTOKENS"));
            sb.startElement("", "i", "", xs("int"));
            sb.text(List.of(tcx.getAtomBridge().createInt(7)));
            sb.endElement();
            sb.endElement();
            XmlTreeNode e = sb.getNode(), i = model.getFirstChild(e);
            assertEquals(xs("untyped"), tm.getTypeName(e));
            assertEquals(xs("NMTOKENS"), tm.getAttributeTypeName(e, "urn:b", "x"));
            assertEquals("[int:1, int:2]", atoms(tm.getAttributeValue(e, "urn:b", "x")));
            assertEquals(xs("int"), tm.getTypeName(i));
            assertEquals("[int:7]", atoms(tm.getValue(i)));
            // Without fixup no namespace nodes are made, even though the element and attribute
            // carry prefixes s and b; with fixup both given prefixes are declared as they are.
            assertEquals(fixup ? "N:s=urn:s N:b=urn:b" : "", names(model.getNamespaceAxis(e, false)));
            if (fixup) {
                assertEquals("<s:e xmlns:s=\"urn:s\" xmlns:b=\"urn:b\" b:x=\"1 2\"><i>7</i></s:e>", write(e));
            }
        }
    }

    /** Only heritable xml: attributes come down the synthesized attribute axis; non-parents have no children. */
    @Test
    void inheritedAttributesAndEmptyAxes() throws Exception {
        XmlTreeNode doc = parse("<r xml:lang='en' xml:id='i'><c b='1'><d/></c></r>");
        XmlTreeNode c = model.getFirstChild(model.getFirstChild(doc)), d = model.getFirstChild(c);
        // With inheritance d gets xml:lang from r, but neither xml:id nor c's plain attribute b;
        // without it d has no attributes.
        assertEquals("A:lang", names(model.getAttributeAxis(d, true)));
        assertEquals("A:b A:lang", names(model.getAttributeAxis(c, true)));
        assertEquals("", names(model.getAttributeAxis(d, false)));
        XmlTreeNode b = model.getAttribute(c, "", "b");
        // An attribute has no children or following siblings, and nothing precedes the document.
        assertEquals("", names(model.getChildAxis(b)));
        assertEquals("", names(model.getFollowingSiblingAxis(b)));
        assertEquals("", names(model.getPrecedingAxis(doc)));
    }

    @Test
    void xsiNilOneIsTrue() throws Exception {
        XmlTreeNode r = model.getFirstChild(parse("<r xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:nil='1'/>"));
        // xsi:nil is typed boolean even without validation, and 1 reads as true.
        assertEquals("[boolean:true]", atoms(tm.getAttributeValue(r, "http://www.w3.org/2001/XMLSchema-instance", "nil")));
    }

    @Test
    void idLookupSkipsEmptyAttributeValue() throws Exception {
        SequenceBuilder<XmlTreeNode, XmlAtom> sb = tcx.newSequenceBuilder(false);
        sb.startElement("", "e", "", xs("untyped"));
        // An empty atom list gives an attribute with no value; id lookup across the element then
        // finds nothing rather than failing.
        sb.attribute("", "x", "", List.of(), xs("NMTOKENS"));
        sb.endElement();
        assertNull(model.getElementById(sb.getNode(), "top"));
    }

    @Test
    void validateEmptyDocument() throws Exception {
        XmlTreeNode doc = pcx.getMutableContext().getNodeFactory().createDocument(null, null);
        // An empty document from the factory validates without error and comes back as the same
        // node.
        assertSame(doc, tcx.validate(doc, new ValidatorFactory<>(tcx).newXdmContentValidator(), null));
    }

    /** A child that dropped its own declarations, then declares again, still sees an ancestor's later one. */
    @Test
    void redeclaringChildSeesAncestorNamespace() throws Exception {
        MutableModel<XmlTreeNode> mm = pcx.getMutableContext().getModel();
        XmlTreeNode a = model.getFirstChild(parse("<a><b xmlns:q='urn:q'/></a>")), b = model.getFirstChild(a);
        assertEquals("N:q=urn:q N:xml=" + XML_NS_URI, names(model.getNamespaceAxis(b, true)));
        // Deleting b's only own declaration q leaves just xml in scope; declarations added later
        // to a, then to b, both show up, with a's listed first.
        mm.delete(model.getNamespaceAxis(b, false).iterator().next());
        assertEquals("N:xml=" + XML_NS_URI, names(model.getNamespaceAxis(b, true)));
        mm.insertNamespace(a, "s", "urn:s");
        assertEquals("N:s=urn:s N:xml=" + XML_NS_URI, names(model.getNamespaceAxis(b, true)));
        mm.insertNamespace(b, "t", "urn:t");
        assertEquals("N:s=urn:s N:t=urn:t N:xml=" + XML_NS_URI, names(model.getNamespaceAxis(b, true)));
    }
}
