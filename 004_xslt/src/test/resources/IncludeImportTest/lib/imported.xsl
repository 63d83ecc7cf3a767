<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:g="urn:g">
  <xsl:include href="helper.xsl"/>
  <xsl:variable name="who" select="'lib'"/>
  <xsl:variable name="lib" select="'libvar'"/>
  <xsl:template match="i">lib</xsl:template>
  <xsl:template match="e">lib-e</xsl:template>
  <xsl:template name="named">lib</xsl:template>
  <xsl:function name="g:square-area"><xsl:param name="s"/><xsl:sequence select="$s * $s"/></xsl:function>
  <xsl:function name="g:who">lib</xsl:function>
</xsl:stylesheet>
