<?xml version="1.0"?>
<!-- Stand-in for the TAS server's DODS: turns a .doml data model, tables with their columns, into
     an SQL create script. Ant's <xslt> runs it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/">
		<xsl:for-each select="//table">create table <xsl:value-of select="@id"/> (<xsl:for-each select="column">
				<xsl:if test="position() &gt; 1">,</xsl:if>
				<xsl:text>&#10;&#9;</xsl:text>
				<xsl:value-of select="concat(@id, ' ', @type)"/>
			</xsl:for-each>
);
</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
