// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

/**
 * A node that may stand in a sequence constructor.
 */
public interface TmInsideTemplateBody extends TmExpr {
}
