// Stand-in for org.genxdm.xslt.v20.model.instruction.nodecreation: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.nodecreation;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;

/**
 * xsl:text.
 */
public interface TmText extends TmInsideTemplateBody, TmMarkup, TmHasTemplateBody {
    Boolean getDisableOutputEscaping();

    void setDisableOutputEscaping(Boolean disableOutputEscaping);

    boolean getEffectiveDisableOutputEscaping();
}
