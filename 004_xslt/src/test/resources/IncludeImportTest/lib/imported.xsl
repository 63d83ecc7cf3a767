<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="helper.xsl"/>
  <xsl:variable name="who" select="'lib'"/>
  <xsl:variable name="lib" select="'libvar'"/>
  <xsl:template match="i">lib</xsl:template>
  <xsl:template match="e">lib-e</xsl:template>
  <xsl:template name="named">lib</xsl:template>
</xsl:stylesheet>
