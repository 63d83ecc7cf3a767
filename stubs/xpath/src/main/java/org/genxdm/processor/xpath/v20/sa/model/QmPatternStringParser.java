// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.types.TypesBridge;
import org.genxdm.xpath.v20.expressions.ParseContext;
import org.genxdm.xs.ComponentProvider;

/**
 * Parses an XSLT pattern into the Qm tree PatternCompiler reads: steps, paths, unions, and the
 * function calls key(), id() and root() (which stands for a leading /).
 */
public interface QmPatternStringParser {
    QmExpr parse(String pattern, ParseContext env, TypesBridge typesBridge, ComponentProvider components);
}
