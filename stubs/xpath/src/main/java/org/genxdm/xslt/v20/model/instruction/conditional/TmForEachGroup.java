// Stand-in for org.genxdm.xslt.v20.model.instruction.conditional: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.instruction.conditional;

import java.util.List;
import org.genxdm.xslt.v20.model.TmHasTemplateBody;
import org.genxdm.xslt.v20.model.TmInsideTemplateBody;
import org.genxdm.xslt.v20.model.TmMarkup;
import org.genxdm.xslt.v20.model.common.TmHasSelectAttribute;
import org.genxdm.xslt.v20.model.instruction.TmSort;
import org.genxdm.xslt.v20.model.xpath.TmExpression;
import org.genxdm.xslt.v20.model.xpath.TmPattern;

/**
 * xsl:for-each-group.
 */
public interface TmForEachGroup extends TmInsideTemplateBody, TmMarkup, TmHasSelectAttribute, TmHasTemplateBody {
    TmExpression getGroupBy();

    void setGroupBy(TmExpression groupBy);

    TmExpression getGroupAdjacent();

    void setGroupAdjacent(TmExpression groupAdjacent);

    TmPattern getGroupStartingWith();

    void setGroupStartingWith(TmPattern groupStartingWith);

    TmPattern getGroupEndingWith();

    void setGroupEndingWith(TmPattern groupEndingWith);

    List<TmSort> getSortList();
}
