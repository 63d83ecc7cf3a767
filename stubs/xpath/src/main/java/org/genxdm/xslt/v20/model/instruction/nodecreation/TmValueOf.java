// Stand-in for org.genxdm.xslt.v20.model.instruction.nodecreation: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.nodecreation;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * xsl:value-of.
 */
public interface TmValueOf extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
    TmAVT getSeparator();

    void setSeparator(TmAVT separator);

    Boolean getDisableOutputEscaping();

    void setDisableOutputEscaping(Boolean disableOutputEscaping);
}
