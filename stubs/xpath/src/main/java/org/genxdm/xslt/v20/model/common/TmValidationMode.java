// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

/**
 * The validation attribute of xsl:copy, xsl:attribute and others.
 */
public enum TmValidationMode {
}
