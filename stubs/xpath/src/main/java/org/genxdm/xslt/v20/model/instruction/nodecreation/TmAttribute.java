// Stand-in for org.genxdm.xslt.v20.model.instruction.nodecreation: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.nodecreation;

import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * xsl:attribute.
 */
public interface TmAttribute extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody, TmHasTypeAttribute {
    TmAVT getName();

    void setName(TmAVT name);

    TmAVT getNamespaceURI();

    void setNamespace(TmAVT namespace);
}
