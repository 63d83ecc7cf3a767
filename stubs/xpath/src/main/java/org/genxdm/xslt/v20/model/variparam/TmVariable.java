// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import javax.xml.namespace.QName;
import org.genxdm.xs.types.SequenceType;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * A local xsl:variable.
 */
public interface TmVariable extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody, TmHasTypeAttribute {
    QName getName();

    void setName(QName name);

    void setType(SequenceType type);
}
