package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.net.URI;

import org.genxdm.processor.xpath.v20.XQExecuteToolkit;
import org.genxdm.xpath.v20.err.ExprException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** xsl:include and xsl:import, resolved against the stylesheet's own file URI. */
public class IncludeImportTest {
    @BeforeAll
    public static void resolver() {
    }

    private static URI resource(final String name) throws Exception {
        return IncludeImportTest.class.getResource("/IncludeImportTest/" + name).toURI();
    }

    @Test
    public void includeAndImport() throws Exception {
        final URI main = resource("main.xsl");
        try (InputStream in = main.toURL().openStream()) {
            // main's rule for i, named template, $who and g:who() win over the imported ones; the imported rule for e,
            // its $lib, its function g:square-area and the template included by the imported module (lib/helper.xsl,
            // found relative to lib/) stay.
            assertEquals("<r>main(a)lib-e|main|inc+helper|main libvar 49 main</r>", Stylesheets.serialize(
                    Stylesheets.builder().prepareTransform(in, main, new XQExecuteToolkit()), "<d><i>a</i><e/></d>", null));
        }
    }

    @Test
    public void missingModule() throws Exception {
        final String xsl = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:include href='absent.xsl'/></xsl:stylesheet>";
        final URI base = resource("main.xsl");
        assertEquals("FOER0000", assertThrows(ExprException.class, () -> Stylesheets.compile(xsl, base)).getCode().getLocalPart());
        // A module that includes itself is reported, not expanded without end.
        assertEquals("XTSE0180", assertThrows(ExprException.class, () -> Stylesheets.compile(xsl.replace("absent.xsl", "self.xsl"), base)).getCode().getLocalPart());
    }
}
