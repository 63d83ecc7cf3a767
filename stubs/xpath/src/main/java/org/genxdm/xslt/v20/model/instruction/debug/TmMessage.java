// Stand-in for org.genxdm.xslt.v20.model.instruction.debug: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.debug;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * xsl:message.
 */
public interface TmMessage extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
    TmAVT getTerminate();

    void setTerminate(TmAVT terminate);
}
