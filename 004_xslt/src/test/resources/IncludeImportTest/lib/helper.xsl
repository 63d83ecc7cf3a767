<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="helper">helper</xsl:template>
</xsl:stylesheet>
