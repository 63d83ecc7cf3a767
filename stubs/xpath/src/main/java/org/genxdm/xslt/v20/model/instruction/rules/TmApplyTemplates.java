// Stand-in for org.genxdm.xslt.v20.model.instruction.rules: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.rules;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.variparam.TmWithParam;

/**
 * xsl:apply-templates.
 */
public interface TmApplyTemplates extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute {
    List<TmSort> getSortList();

    List<TmWithParam> getWithParamList();

    QName getMode();

    void setMode(QName mode);
}
