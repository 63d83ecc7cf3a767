// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * xsl:sequence.
 */
public interface TmSequence extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute {
}
