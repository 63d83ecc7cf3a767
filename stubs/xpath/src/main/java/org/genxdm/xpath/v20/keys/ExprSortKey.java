// Stand-in for org.genxdm.xpath.v20.keys: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.keys;

import org.genxdm.xpath.v20.expressions.Expr;

public interface ExprSortKey extends SortDefinition {
    /** The expression that gives the sort value, evaluated with each item as the focus. */
    Expr getKeyValueExpression();
}
