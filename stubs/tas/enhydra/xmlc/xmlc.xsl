<?xml version="1.0"?>
<!-- Stand-in for the TAS server's XMLC: turns an XHTML page into a Java source <Page>HTML.java that
     names the ids of the page's elements. Ant's <xslt> runs it, with the page's file name as "page". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:param name="page"/>
	<xsl:template match="/">public class <xsl:value-of select="substring-before($page, '.')"/>HTML {
<xsl:for-each select="//*[@id]">	public static final String ID_<xsl:value-of select="@id"/> = "<xsl:value-of select="@id"/>";
</xsl:for-each>}
</xsl:template>
</xsl:stylesheet>
