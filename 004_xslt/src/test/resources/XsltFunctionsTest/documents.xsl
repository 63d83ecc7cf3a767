<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:my="urn:my" exclude-result-prefixes="my">
  <my:base xml:base="sub/"><my:here xml:base="./"/></my:base>
  <xsl:template match="/">
    <xsl:variable name="items" select="document('items.xml')"/>
    <r>
      <a><xsl:value-of select="$items//item[@id = current()/*/in/@ref]"/></a>
      <b><xsl:value-of select="count(document(('items.xml', 'sub/items.xml', 'items.xml'))//item)"/></b>
      <c><xsl:value-of select="document('items.xml', document('sub/items.xml'))//item[1]"/></c>
      <d><xsl:value-of select="count(document('')//xsl:template), document('items.xml') is $items"/></d>
      <e><xsl:value-of select="unparsed-text('note.txt')"/></e>
      <f><xsl:value-of select="substring-before(unparsed-text('note.txt', 'ISO-8859-1'), '&#10;')"/></f>
      <g><xsl:value-of select="unparsed-text-available('note.txt'), unparsed-text-available('none.txt'), unparsed-text-available('note.txt', 'no-such-charset')"/></g>
      <h><xsl:value-of select="document('items.xml', document('')//my:here)//item[1]"/></h>
    </r>
  </xsl:template>
</xsl:stylesheet>
