// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

/**
 * The node test of an axis step (name tests and kind tests).
 */
public interface QmTestExpr extends QmExpr {
}
