// Stand-in for org.genxdm.xslt.v20.model.instruction.rules: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.rules;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;

/**
 * xsl:call-template.
 */
public interface TmCallTemplate extends TmInsideTemplateBody, TmMarkup {
    QName getName();

    void setName(QName name);

    List<TmWithParam> getWithParamList();
}
