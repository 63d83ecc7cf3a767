// Stand-in for org.genxdm.xslt.v20.model.instruction.conditional: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.conditional;

import java.util.List;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * xsl:choose.
 */
public interface TmChoose extends TmInsideTemplateBody, TmMarkup {
    List<TmWhen> getWhenList();

    /** The xsl:otherwise, or null. */
    TmOtherwise getOtherwise();
}
