// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

/**
 * A push expression that writes nodes (the node constructors).
 */
public abstract class AbstractNodePushExpr extends AbstractGxPushExpr {
}
