// Stand-in for org.genxdm.xslt.v20.model.instruction.copy: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.copy;

import java.util.List;
import javax.xml.namespace.QName;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasTypeAttribute;

/**
 * xsl:copy.
 */
public interface TmCopy extends TmInsideTemplateBody, TmMarkup, TmHasTemplateBody, TmHasTypeAttribute {
    List<QName> getUseAttributeSets();
}
