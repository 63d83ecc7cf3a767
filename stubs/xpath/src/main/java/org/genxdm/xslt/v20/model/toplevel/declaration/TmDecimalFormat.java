// Stand-in for org.genxdm.xslt.v20.model.toplevel.declaration: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.toplevel.declaration;

/**
 * xsl:decimal-format.
 */
public interface TmDecimalFormat extends TmDeclarationElement {
}
