<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:include href='self.xsl'/></xsl:stylesheet>
