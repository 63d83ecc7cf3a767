// Stand-in for org.genxdm.xslt.v20.model.instruction: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;

/**
 * xsl:result-document.
 */
public interface TmResultDocument extends TmInsideTemplateBody, TmMarkup, TmHasTemplateBody {
    QName getFormatName();

    void setFormatName(QName format);

    TmAVT getHRef();

    void setHRef(TmAVT href);
}
