// Stand-in for org.genxdm.processor.xpath.v20.factories: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.factories;

import org.genxdm.processor.xpath.v20.sa.model.QmExprFactory;

/**
 * The factory of plain Qm nodes.
 */
public final class ExprFactory implements QmExprFactory {
}
