// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import org.genxdm.xslt.v20.model.TmInsideTemplateBody;

/**
 * xsl:fallback.
 */
public interface TmFallback extends TmInsideTemplateBody {
}
