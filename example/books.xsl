<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:template match="/books">
    <list count="{count(book)}" total="{format-number(sum(book/price), '0.00')}">
      <xsl:apply-templates select="book">
        <xsl:sort select="@year" data-type="number"/>
      </xsl:apply-templates>
    </list>
  </xsl:template>
  <xsl:template match="book">
    <item year="{@year}"><xsl:value-of select="upper-case(title)"/></item>
  </xsl:template>
</xsl:stylesheet>
