<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:f="urn:f">
  <xsl:include href="lib.xsl"/>
  <xsl:output method="text"/>
  <xsl:param name="factor" select="3"/>
  <xsl:param name="label" select="'n='"/>
  <xsl:variable name="count" select="count(//b)"/>
  <xsl:template match="/">
    <xsl:apply-templates select="a"/>
  </xsl:template>
  <xsl:template match="a">
    <xsl:variable name="n" select="f:twice($count) * $factor"/>
    <xsl:value-of select="concat($label, $n)"/>
  </xsl:template>
</xsl:stylesheet>
