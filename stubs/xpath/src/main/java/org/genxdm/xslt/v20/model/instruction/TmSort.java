// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;

/**
 * xsl:sort.
 */
public interface TmSort extends TmMarkup, TmHasSelectAttribute {
    TmAVT getOrder();

    void setOrder(TmAVT order);

    TmAVT getCaseOrder();

    void setCaseOrder(TmAVT caseOrder);

    TmAVT getLang();

    void setLang(TmAVT lang);

    TmAVT getDataType();

    void setDataType(TmAVT dataType);
}
