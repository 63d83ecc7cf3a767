package com.tibco.genxdm.processor.xslt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        assertEquals("<r>3</r>", Stylesheets.run("<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template match='/'><r><xsl:value-of select='count(//b)'/></r></xsl:template></xsl:stylesheet>", "<a><b/><b/><b/></a>"));
    }
}
