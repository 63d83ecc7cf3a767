// Stand-in for org.genxdm.xslt.v20.model.common: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model.common;

import org.genxdm.xslt.v20.model.TmNode;
import org.genxdm.xslt.v20.model.xpath.TmExpression;

/**
 * A node with a select attribute.
 */
public interface TmHasSelectAttribute extends TmNode {
    TmExpression getSelect();

    void setSelect(TmExpression select);
}
