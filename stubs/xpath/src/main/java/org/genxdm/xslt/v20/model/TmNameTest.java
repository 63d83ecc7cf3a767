// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

/**
 * A name test of xsl:strip-space and xsl:preserve-space.
 */
public interface TmNameTest {
}
