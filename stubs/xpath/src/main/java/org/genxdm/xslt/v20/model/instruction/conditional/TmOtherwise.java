// Stand-in for org.genxdm.xslt.v20.model.instruction.conditional: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.conditional;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * xsl:otherwise.
 */
public interface TmOtherwise extends TmMarkup, TmHasTemplateBody {
}
