<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:g="urn:g" exclude-result-prefixes="g">
  <xsl:import href="lib/imported.xsl"/>
  <xsl:include href="included.xsl"/>
  <xsl:variable name="who" select="'main'"/>
  <xsl:template match="/"><r><xsl:apply-templates select="d/*"/>|<xsl:call-template name="named"/>|<xsl:call-template name="inc"/>|<xsl:value-of select="$who, $lib, g:square-area(7), g:who()"/></r></xsl:template>
  <xsl:template match="i">main(<xsl:value-of select="."/>)</xsl:template>
  <xsl:template name="named">main</xsl:template>
  <xsl:function name="g:who">main</xsl:function>
</xsl:stylesheet>
