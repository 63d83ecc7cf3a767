/*
 * Compiles small stylesheets through Stylesheets and runs them over a document whose two i
 * elements come in descending n order, so document order and sorted order can be told apart. The
 * result of each transform is checked in one of three ways: as a tree written back out by the
 * document handler (write), as the text of an XMLStreamWriter (raw, which keeps the XML
 * declaration), or as the calls made on a proxy SequenceHandler. Transformers created from one
 * Transform are configured independently of each other, through mode and entry point.
 */
package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.typed.io.SequenceHandler;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xslt.v20.Transform;
import org.genxdm.xslt.v20.Transformer;
import org.junit.jupiter.api.Test;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/** Running compiled stylesheets: to a tree, to an XMLStreamWriter, to a SequenceHandler, with parameters, mode and entry point. */
public class TransformTest {
    private static final String HEAD = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>";
    private static final String XML = "<d><i n='2'>b</i><i n='1'>a</i></d>";

    /**
     * Writes a result tree back to markup with the context's document handler and drops a leading
     * declaration, so tree results compare as plain strings.
     */
    private static String write(final XmlTreeNode node) throws Exception {
        final StringWriter out = new StringWriter();
        Stylesheets.PCX.newDocumentHandler().write(out, node);
        return out.toString().replaceFirst("^<\\?xml[^>]*\\?>", "");
    }

    /** Everything the transform writes, XML declaration included. */
    private static String raw(final Transform transform) throws Exception {
        final StringWriter out = new StringWriter();
        final XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
        // The transform runs without parameters; unlike serialize, nothing written is stripped.
        transform.newTransformer().transform(Stylesheets.parse(XML), null, Stylesheets.TCX, writer);
        writer.flush();
        return out.toString();
    }

    @Test
    public void toTree() throws Exception {
        final Transformer transformer = Stylesheets.compile(HEAD + "<xsl:template match='/'><r>x<xsl:value-of select='count(//i)'/>y"
                + "<xsl:copy-of select='//i[1]'/></r></xsl:template></xsl:stylesheet>").newTransformer();
        // This overload builds the result as a document node, taking the typed context twice and a
        // new toolkit, instead of writing to a stream.
        final XmlTreeNode doc = transformer.transform(Stylesheets.parse(XML), null, Stylesheets.TCX, Stylesheets.TCX, new XQExecuteToolkit());
        assertEquals("<r>x2y<i n=\"2\">b</i></r>", write(doc));
        // Adjacent text from the literal text and value-of is one text node.
        final XmlTreeNode r = Stylesheets.TCX.getModel().getFirstChild(doc);
        assertEquals("x2y", Stylesheets.TCX.getModel().getStringValue(Stylesheets.TCX.getModel().getFirstChild(r)));
    }

    @Test
    public void toXmlStreamWriter() throws Exception {
        final String body = "<xsl:template match='/'><r><xsl:for-each select='//i'><p n='{@n}'><xsl:value-of select='.'/></p></xsl:for-each>"
                + "<q><xsl:comment>c</xsl:comment></q></r></xsl:template></xsl:stylesheet>";
        final Transform xml = Stylesheets.compile(HEAD + "<xsl:output method='xml' encoding='UTF-8'/>" + body);
        assertEquals(new QName("xml"), xml.getOutputMethod(null));
        // The default xml output writes a declaration, and for-each keeps document order, so n="2"
        // comes first.
        assertEquals("<?xml version=\"1.0\" ?><r><p n=\"2\">b</p><p n=\"1\">a</p><q><!--c--></q></r>", raw(xml));
        // indent='yes' puts each child on a new line three spaces deeper; with the declaration
        // omitted, the output starts with that first newline.
        assertEquals("\n<r>\n   <p n=\"2\">b</p>\n   <p n=\"1\">a</p>\n   <q>\n      <!--c-->\n   </q>\n</r>",
                raw(Stylesheets.compile(HEAD + "<xsl:output indent='yes' omit-xml-declaration='yes'/>" + body)));
        // A later xsl:output keeps what an earlier one set and it leaves out.
        assertEquals("\n<r>\n   <p n=\"2\">b</p>\n   <p n=\"1\">a</p>\n   <q>\n      <!--c-->\n   </q>\n</r>",
                raw(Stylesheets.compile(HEAD + "<xsl:output indent='yes' omit-xml-declaration='yes'/><xsl:output method='xml'/>" + body)));
        final Transform text = Stylesheets.compile(HEAD + "<xsl:output method='text'/>" + body);
        assertEquals(new QName("text"), text.getOutputMethod(null));
        // With no encoding in xsl:output, the text method reports utf-8 in lower case.
        assertEquals("utf-8", text.getOutputProperties(null).getEncoding());
        // The text method writes only text content: the two p values b and a; the tags, the
        // attribute and the comment are left out.
        assertEquals("ba", raw(text));
        // The text method writes the characters as they are.
        assertEquals("Steak & chips, Fish <fresh>", Stylesheets.run(HEAD + "<xsl:output method='text'/><xsl:template match='/'>Steak &amp; chips, "
                + "<xsl:value-of select=\"'Fish &lt;fresh&gt;'\"/></xsl:template></xsl:stylesheet>", XML));
        // html: no XML declaration, a meta element at the start of head.
        assertEquals("<html><head><meta content=\"text/html; charset=UTF-8\" http-equiv=\"Content-Type\"></meta><title>2</title></head></html>",
                raw(Stylesheets.compile(HEAD + "<xsl:output method='html'/><xsl:template match='/'><html><head><title>"
                        + "<xsl:value-of select='count(//i)'/></title></head></html></xsl:template></xsl:stylesheet>")));
    }

    @Test
    public void attributeSetWithLocalVariable() throws Exception {
        // The variable is local to the attribute inside the set: count(//i) is 2, so the attribute
        // is 3.
        assertEquals("<r a=\"3\"></r>", Stylesheets.run(HEAD + "<xsl:attribute-set name='s'><xsl:attribute name='a'><xsl:variable name='v' select='count(//i)'/>"
                + "<xsl:value-of select='$v + 1'/></xsl:attribute></xsl:attribute-set><xsl:template match='/'><r xsl:use-attribute-sets='s'/></xsl:template></xsl:stylesheet>", XML));
    }

    @Test
    public void toSequenceHandler() throws Exception {
        final StringBuilder events = new StringBuilder();
        @SuppressWarnings("unchecked")
        final SequenceHandler<XmlAtom> handler = (SequenceHandler<XmlAtom>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SequenceHandler.class },
                (proxy, method, args) -> {
                    // Each call on the proxy is recorded as its method name followed by its
                    // arguments, if any; it returns null for every call.
                    events.append(method.getName()).append(args == null ? "" : Arrays.toString(args)).append(' ');
                    return null;
                });
        Stylesheets.compile(HEAD + "<xsl:template match='/'><r a='{count(//i)}'><xsl:value-of select='//i' separator='+'/><e/></r></xsl:template></xsl:stylesheet>")
                .newTransformer().transform(Stylesheets.parse(XML), null, Stylesheets.TCX, handler, Stylesheets.TCX);
        // The attribute value arrives as a list of atoms ([2]), and value-of with separator '+'
        // produces a single text event "b+a".
        assertEquals("startDocument[null, null] startElement[, r, , null] attribute[, a, , [2], null] text[b+a] startElement[, e, , null] endElement endElement endDocument ",
                events.toString());
    }

    @Test
    public void parametersModeAndEntryPoint() throws Exception {
        final Transform transform = Stylesheets.compile(HEAD + "<xsl:param name='p' select=\"'default'\"/><xsl:param name='n'/>"
                + "<xsl:template match='/'><r><xsl:value-of select='$p, $n' separator='|'/></r></xsl:template>"
                + "<xsl:template match='/' mode='m'><m><xsl:value-of select='$p'/></m></xsl:template>"
                + "<xsl:template name='start'><s><xsl:value-of select='$n * 2'/></s></xsl:template></xsl:stylesheet>");
        // Both global parameters are listed, whether or not they have a default.
        assertEquals(Set.of(new QName("p"), new QName("n")), Set.of(transform.getArgumentNames()));
        assertEquals("<r>default|</r>", Stylesheets.serialize(transform, XML, null));
        final Map<QName, ItemIterable<XmlTreeNode, XmlAtom>> params = new HashMap<>();
        // Only n is supplied, as the integer 21; p keeps its default.
        params.put(new QName("n"), new ItemIterable.AtomIterable<XmlTreeNode, XmlAtom>(List.of(Stylesheets.TCX.getAtomBridge().createInteger(21))));
        final Transformer transformer = transform.newTransformer();
        // Mode m selects the other template for '/', so $p is written inside m.
        transformer.setMode(new QName("m"));
        assertEquals("<m>default</m>", write(transformer.transform(Stylesheets.parse(XML), params, Stylesheets.TCX, Stylesheets.TCX, new XQExecuteToolkit())));
        // The mode is the transformer's own: another one from the same Transform runs in the default mode.
        assertEquals("<r>default|</r>", Stylesheets.serialize(transform, XML, null));
        // A named entry point runs without a context node.
        transformer.setEntryPoint(new QName("start"));
        // With entry point start and a null source, the named template runs directly: 21 * 2 gives
        // 42.
        assertEquals("<s>42</s>", write(transformer.transform(null, params, Stylesheets.TCX, Stylesheets.TCX, new XQExecuteToolkit())));
    }
}
