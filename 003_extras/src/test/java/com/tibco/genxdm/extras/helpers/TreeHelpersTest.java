/*
 * Checks three tree helpers on txdm trees. ChildMinder reads typed values of named children,
 * NamespaceHelper copies inherited namespace bindings onto an element before it is written on its
 * own, and SimpleValueNodeInserter adds untyped children and text. root() parses and returns the
 * document's first child, and write() serializes any node through the document handler.
 */
package com.tibco.genxdm.extras.helpers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.tibco.genxdm.bridge.txdm.TxdmProcessingContext;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.Model;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.w3c.xs.validation.ValidatorFactory;
import org.genxdm.typed.TypedContext;
import org.junit.jupiter.api.Test;

/** ChildMinder, NamespaceHelper and SimpleValueNodeInserter on trees of the 001 bridge. */
class TreeHelpersTest {
    final TxdmProcessingContext pcx = new TxdmProcessingContext();
    final Model<XmlTreeNode> model = pcx.getModel();
    final TypedContext<XmlTreeNode, XmlAtom> tcx = pcx.getTypedContext(null);

    XmlTreeNode root(String xml) throws Exception {
        return model.getFirstChild(pcx.newDocumentHandler().parse(new StringReader(xml), null));
    }

    String write(XmlTreeNode node) throws Exception {
        StringWriter w = new StringWriter();
        pcx.newDocumentHandler().write(w, node);
        return w.toString();
    }

    @Test
    void childMinderReadsTypedChildren() throws Exception {
        XmlTreeNode r = root("<r xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
                + "<a>x</a><i xsi:type='xs:int'>7</i><b xsi:type='xs:boolean'>true</b><l xsi:type='xs:long'>9</l>"
                + "<bin xsi:type='xs:base64Binary'>AQI=</bin><t xsi:type='xs:NMTOKENS'>p q</t></r>");
        // Validating r in place turns each xsi:type into the typed values read below; without this
        // step the children stay untyped.
        tcx.validate(r, new ValidatorFactory<>(tcx).newXdmContentValidator(), null);
        // A null parent, as at 310, makes getChild give null, and null input to a getter such as
        // getIntegerValue also gives null.
        ChildMinder<XmlTreeNode, XmlAtom> cm = new ChildMinder<>(tcx, null, r);
        assertEquals("x", cm.getStringValue(cm.getChild("a")));
        assertEquals("x", cm.getValue(cm.getChild(r, "a")).getC14NForm());
        assertEquals(7, cm.getIntegerValue(cm.getChild("i")));
        assertTrue(cm.getBooleanValue(cm.getChild(r, null, "b")));
        assertEquals(9L, cm.getLongValue(cm.getChild("l")));
        assertArrayEquals(new byte[] {1, 2}, cm.getBinaryValue(cm.getChild("bin")));
        // Two atoms do not unwrap to one: the cast failure gives null.
        assertNull(cm.getValue(cm.getChild("t")));
        assertNull(cm.getChild("missing"));
        // The child a is in no namespace, so asking for it in urn:other finds nothing.
        assertNull(cm.getChild(r, "urn:other", "a"));
        assertNull(cm.getIntegerValue(null));
        assertNull(new ChildMinder<>(tcx, "", null).getChild("a"));
    }

    /** A text that is no number fails as a cast that names the text and the type. */
    @Test
    void childMinderCastFailureNamesValueAndType() throws Exception {
        // This tree is not validated, so the child's text is untyped and the integer getter has to
        // cast it.
        ChildMinder<XmlTreeNode, XmlAtom> cm = new ChildMinder<>(tcx, null, root("<r><a>svc</a></r>"));
        // "svc" cannot be cast, and the message is expected to name both the text and decimal.
        AtomCastException e = assertThrows(AtomCastException.class, () -> cm.getIntegerValue(cm.getChild("a")));
        assertTrue(e.getMessage().contains("'svc'") && e.getMessage().contains("decimal"), e.getMessage());
    }

    @Test
    void namespaceHelperDeclaresInheritedBindings() throws Exception {
        // c redeclares q as urn:c and inherits only p from r.
        XmlTreeNode r = root("<p:r xmlns:p='urn:p' xmlns:q='urn:q'><c xmlns:q='urn:c'/></p:r>"), c = model.getFirstChild(r);
        // After this call c declares p=urn:p itself, and its own q=urn:c is kept in place of the
        // inherited urn:q, so writing c alone declares both.
        NamespaceHelper.ensureNSContext4Serialization(pcx, c);
        List<String> own = new ArrayList<>();
        for (XmlTreeNode ns : model.getNamespaceAxis(c, false)) {
            own.add(model.getLocalName(ns) + "=" + model.getStringValue(ns));
        }
        assertTrue(own.containsAll(List.of("q=urn:c", "p=urn:p")) && !own.contains("q=urn:q"), own.toString());
        assertEquals("<c xmlns:q=\"urn:c\" xmlns:p=\"urn:p\"></c>", write(c));
        // A parentless element is left alone.
        XmlTreeNode lone = pcx.getMutableContext().getNodeFactory().createElement("urn:p", "lone", "p");
        NamespaceHelper.ensureNSContext4Serialization(pcx, lone);
        assertFalse(model.hasNamespaces(lone));
    }

    @Test
    void simpleValueNodeInserter() throws Exception {
        XmlTreeNode r = root("<p:r xmlns:p='urn:p'/>");
        // urn:p is bound to p on r, so the new child gets the p prefix without a new declaration.
        // The null namespace at 341 gives an unprefixed child, and its null value leaves it empty.
        SimpleValueNodeInserter.insertUntypedChildAt(pcx, r, "urn:p", "name", "v");
        SimpleValueNodeInserter.insertUntypedChildAt(pcx, r, null, "plain", null);
        assertEquals("<p:r xmlns:p=\"urn:p\"><p:name>v</p:name><plain></plain></p:r>", write(r));
        // The value replaces the child's text instead of adding to it: "v" becomes "v2", and 347
        // checks that name still has a single child.
        SimpleValueNodeInserter.insertUntypedValueAt(pcx, model.getFirstChild(r), "v2");
        SimpleValueNodeInserter.insertUntypedValueAt(pcx, model.getLastChild(r), "w");
        assertEquals("<p:r xmlns:p=\"urn:p\"><p:name>v2</p:name><plain>w</plain></p:r>", write(r));
        XmlTreeNode name = model.getFirstChild(r);
        assertSame(model.getFirstChild(name), model.getLastChild(name));
    }

    /** A namespace that no prefix binds, and no namespace under a default, are declared on the child. */
    @Test
    void simpleValueNodeInserterDeclaresTheChildNamespace() throws Exception {
        XmlTreeNode r = root("<rec xmlns='urn:d'/>");
        // urn:new is bound by no prefix, so the child declares it as its own default. The
        // no-namespace child at 355 sits under r's default urn:d, so it needs xmlns="".
        SimpleValueNodeInserter.insertUntypedChildAt(pcx, r, "urn:new", "fresh", "f");
        SimpleValueNodeInserter.insertUntypedChildAt(pcx, r, null, "plain", "p");
        String xml = write(r);
        assertEquals("<rec xmlns=\"urn:d\"><fresh xmlns=\"urn:new\">f</fresh><plain xmlns=\"\">p</plain></rec>", xml);
        List<String> names = new ArrayList<>();
        // Parsing the written text again confirms that the declarations keep each child's expanded
        // name.
        for (XmlTreeNode c : model.getChildAxis(root(xml))) {
            names.add("{" + model.getNamespaceURI(c) + "}" + model.getLocalName(c));
        }
        assertEquals(List.of("{urn:new}fresh", "{}plain"), names);
    }
}
