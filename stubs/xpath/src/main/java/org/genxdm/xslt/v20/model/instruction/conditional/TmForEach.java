// Stand-in for org.genxdm.xslt.v20.model.instruction.conditional: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.conditional;

import java.util.List;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.instruction.TmSort;

/**
 * xsl:for-each.
 */
public interface TmForEach extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
    List<TmSort> getSortList();
}
