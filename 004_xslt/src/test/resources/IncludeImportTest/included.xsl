<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="inc">inc+<xsl:call-template name="helper"/></xsl:template>
</xsl:stylesheet>
