// Stand-in for org.genxdm.xslt.v20.model.instruction.conditional: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.conditional;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * xsl:when.
 */
public interface TmWhen extends TmMarkup, TmHasTemplateBody {
    TmExpression getTest();

    void setTest(TmExpression test);
}
