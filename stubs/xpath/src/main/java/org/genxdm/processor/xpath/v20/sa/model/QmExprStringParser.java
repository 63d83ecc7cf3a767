// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xs.ComponentProvider;

/**
 * Parses an XPath 2.0 expression into a Qm tree; a syntax error is XPST0003, an unbound
 * prefix XPST0081.
 */
public interface QmExprStringParser {
    QmExpr parse(String expression, ParseContext env, TypesBridge typesBridge, ComponentProvider components);
}
