// Stand-in for org.genxdm.xslt.v20.model.instruction.nodecreation: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.nodecreation;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmAVT;

/**
 * xsl:element.
 */
public interface TmElement extends TmInsideTemplateBody, TmMarkup, TmHasTemplateBody {
    TmAVT getName();

    void setName(TmAVT name);

    TmAVT getNamespace();

    void setNamespace(TmAVT namespace);

    boolean hasUseAttributeSets();

    List<QName> getUseAttributeSets();
}
