// Stand-in for org.genxdm.xslt.v20.model.variparam: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.variparam;

import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * A local variable with the instructions it scopes; the normalizer makes one of each xsl:variable.
 */
public interface TmLet extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody, TmHasTypeAttribute {
    QName getName();

    /** The instructions the variable is in scope for. */
    TmIn getIn();
}
