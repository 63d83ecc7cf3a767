/*
 * Compiles XSLT 2.0 stylesheets with Stylesheets.builder() and checks which error codes come out
 * and where. Errors reach the caller in one of two ways. With no handler set, the builder's
 * default handler throws an ExprException, and thrown() keeps its code. With an
 * XSLTransformBuilderErrorCatcher, every error is collected with its location, and caught() lists
 * each one as "code@line:column". compile() wraps a body of declarations in a stylesheet element,
 * and line numbers count from that wrapper.
 */
package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.HashMap;
import java.util.Set;
import java.util.StringJoiner;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xslt.v20.Transform;
import org.genxdm.xslt.v20.TransformBuilderErrorHandler;
import org.junit.jupiter.api.Test;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/** Compiling stylesheets, and how compile errors reach the builder's error handler. */
public class CompileStylesheetTest {
    private static final String XSL = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>\n";

    /** Compiles the declarations in body; a null handler leaves the builder's default thrower. */
    private static Transform compile(final String body, final TransformBuilderErrorHandler handler, final boolean restricted) throws Exception {
        final XSLTransformBuilder<XmlTreeNode, XmlAtom> builder = Stylesheets.builder();
        if (handler != null) {
            builder.setErrorHandler(handler);
        }
        // Set before prepareTransform, since the mode governs how that compile treats the
        // stylesheet.
        builder.setRestrictedMode(restricted);
        return builder.prepareTransform(new StringReader(XSL + body + "\n</xsl:stylesheet>"), Stylesheets.BASE, new XQExecuteToolkit());
    }

    /** The code of the error the default thrower throws. */
    private static String thrown(final String body) {
        return assertThrows(ExprException.class, () -> compile(body, null, false)).getCode().getLocalPart();
    }

    /** What a catcher collects, as "code@line:column" per error; "none" when no transform came out. */
    private static String caught(final String body) throws Exception {
        final XSLTransformBuilderErrorCatcher catcher = new XSLTransformBuilderErrorCatcher();
        final Transform transform = compile(body, catcher, false);
        final StringJoiner out = new StringJoiner(" ");
        // errors and errorLocations are parallel lists: entry i of one goes with entry i of the
        // other.
        for (int i = 0; i < catcher.errors.size(); i++) {
            out.add(catcher.errors.get(i).getCode().getLocalPart() + "@" + catcher.errorLocations.get(i).getLineNumber() + ":" + catcher.errorLocations.get(i).getColumnNumber());
        }
        // A null transform means compiling stopped, which is marked by appending " none".
        return transform == null ? out + " none" : out.toString();
    }

    @Test
    public void compilesAsACallerWould() throws Exception {
        // xsl:include is resolved against the stylesheet's own URI by the context's default resolver.
        final URI uri = CompileStylesheetTest.class.getResource("/CompileStylesheetTest/main.xsl").toURI();
        final Transform transform;
        try (InputStream in = uri.toURL().openStream()) {
            // The stylesheet's own URI is passed as the base, so relative references inside it
            // resolve next to the file.
            transform = Stylesheets.builder().prepareTransform(in, uri, new XQExecuteToolkit());
        }
        assertEquals(new QName("text"), transform.getOutputProperties(null).getMethod());
        assertArrayEquals(new QName[]{new QName("factor"), new QName("label")}, transform.getArgumentNames());
        assertEquals("n=6", Stylesheets.serialize(transform, "<a><b/></a>", new HashMap<>()));
        // In restricted mode a simplified stylesheet compiles and runs.
        final XSLTransformBuilder<XmlTreeNode, XmlAtom> restricted = Stylesheets.builder();
        restricted.setRestrictedMode(true);
        // The whole stylesheet is a literal result element with xsl:version, the simplified form,
        // and 1 + 1 gives "<r>2</r>".
        assertEquals("<r>2</r>", Stylesheets.serialize(restricted.prepareTransform(new StringReader("<r xsl:version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:value-of select='1 + 1'/></r>"), Stylesheets.BASE, new XQExecuteToolkit()), "<a/>", new HashMap<>()));
    }

    @Test
    public void unknownInstructionAndMalformedXPath() throws Exception {
        final String unknown = "<xsl:template match='/'>\n  <xsl:frob/>\n</xsl:template>";
        final String malformed = "<xsl:template match='/'>\n  <xsl:value-of select='1 +'/>\n</xsl:template>";
        assertEquals("XTSE0010", thrown(unknown));
        assertEquals("XPST0003", thrown(malformed));
        // Where the element's start tag ends; a parse error leaves no transform.
        assertEquals("XTSE0010@3:14 none", caught(unknown));
        // "  <xsl:value-of select='1 +'/>" is 30 characters, which puts the column at 31.
        assertEquals("XPST0003@3:31 none", caught(malformed));
    }

    @Test
    public void analysisErrorsAreCollectedEachAtItsElement() throws Exception {
        final String body = "<xsl:variable name='g' select='$undeclared'/>\n<xsl:template match='/'>\n<xsl:value-of select='nofn(1)'/>\n"
                + "<xsl:comment select='1'>x</xsl:comment>\n<xsl:value-of select='1'/>\n</xsl:template>";
        assertEquals("XPST0008", thrown(body));
        // Each error once, at its own element (the last value-of is good), and the transform is still built.
        assertEquals("XPST0008@2:46 XPST0017@4:33 XTSE0940@5:25", caught(body));
        // A template parameter whose select fails is reported, and compiling goes on.
        assertEquals("XPST0008@2:57", caught("<xsl:template name='n'><xsl:param name='p' select='$u'/></xsl:template>"));
    }

    @Test
    public void staticRulesOfTheStylesheetText() {
        // Each body breaks one rule in the stylesheet text: a variable without a name, an unknown
        // attribute, a value-of with neither select nor content, a non-numeric xsl:version, an
        // invalid disable-output-escaping value, a top-level element in no namespace, a pattern
        // that is not a valid match, and prefixes that are not declared.
        assertEquals("XTSE0010", thrown("<xsl:variable select='1'/>"));
        assertEquals("XTSE0010", thrown("<xsl:template match='/'><xsl:value-of select='1' frob='x'/></xsl:template>"));
        assertEquals("XTSE0870", thrown("<xsl:template match='/'><xsl:value-of/></xsl:template>"));
        assertEquals("XTSE0110", thrown("<xsl:template match='/'><r xsl:version='two'/></xsl:template>"));
        assertEquals("XTSE0020", thrown("<xsl:template match='/'><xsl:value-of select='1' disable-output-escaping='maybe'/></xsl:template>"));
        assertEquals("XTSE0130", thrown("<frob/>"));
        assertEquals("XTSE0340", thrown("<xsl:template match='1+2'/>"));
        assertEquals("XPST0081", thrown("<xsl:template match='/'><xsl:value-of select='q:x'/></xsl:template>"));
        assertEquals("XTSE0280", thrown("<xsl:template match='/'><r xsl:use-attribute-sets='q:s'/></xsl:template>"));
        // Stylesheets.compile takes the whole text, so a root outside the XSLT namespace, or an
        // xsl:template as the root, each fails with its own code.
        assertEquals("XTSE0150", assertThrows(ExprException.class, () -> Stylesheets.compile("<r/>")).getCode().getLocalPart());
        assertEquals("FOER0000", assertThrows(ExprException.class, () -> Stylesheets.compile("<xsl:template xmlns:xsl='http://www.w3.org/1999/XSL/Transform' match='/'/>"))
                .getCode().getLocalPart());
        final String applyTemplates = "<xsl:template match='/'><xsl:apply-templates/></xsl:template>";
        // Restricted mode rejects xsl:apply-templates even though the same body compiles normally.
        assertEquals("XTSE0010", assertThrows(ExprException.class, () -> compile(applyTemplates, null, true)).getCode().getLocalPart());
    }

    @Test
    public void preserveAndStripSpace() throws Exception {
        final Transform transform = compile("<xsl:strip-space elements='*'/><xsl:preserve-space elements='pre'/>", null, false);
        // The package's own Transform class exposes the preserve-space names; only "pre" is
        // expected, and the strip-space wildcard is not among them.
        assertEquals(Set.of(new QName("pre")), ((com.tibco.genxdm.processor.xslt.Transform) transform).getPreserveSpaceElementNames());
    }

    @Test
    public void errorsFoundAfterParsingAreThrown() {
        // These errors come from checks made after parsing: two variables that refer to each
        // other, a call to a named template that does not exist, and an unknown function.
        assertEquals("XTDE0640", thrown("<xsl:variable name='a' select='$b'/><xsl:variable name='b' select='$a'/>"));
        assertEquals("XTSE0650", thrown("<xsl:template match='/'><xsl:call-template name='none'/></xsl:template>"));
        assertEquals("XPST0017", thrown("<xsl:template match='/'><xsl:sequence select='nofn()'/></xsl:template>"));
        // A function's parameters are not in scope outside it; sort keys are analyzed without a select too.
        assertEquals("XPST0008", thrown("<xsl:function name='f:a' xmlns:f='urn:f'><xsl:param name='p'/><xsl:sequence select='$p'/></xsl:function>"
                + "<xsl:template match='/'><xsl:value-of select='$p'/></xsl:template>"));
        assertEquals("XPST0008", thrown("<xsl:template match='/'><xsl:apply-templates><xsl:sort select='$u'/></xsl:apply-templates></xsl:template>"));
    }
}
