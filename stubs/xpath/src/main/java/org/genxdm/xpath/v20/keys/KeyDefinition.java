// Stand-in for org.genxdm.xpath.v20.keys: this project's replacement, written from its callers.
package org.genxdm.xpath.v20.keys;

import javax.xml.namespace.QName;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.match.PatternExpr;

/**
 * An xsl:key: nodes matching the pattern are indexed by the values of the use expression.
 */
public interface KeyDefinition {
    QName getName();

    PatternExpr getMatchPattern();

    Expr getUseExpression();
}
