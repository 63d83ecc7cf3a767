// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * A node of a parsed XPath expression or XSLT pattern. Nodes are plain data built through a
 * QmExprFactory; the analysis keys its records on node identity.
 */
public interface QmExpr {
    <N, A> void accept(QmVisitor visitor, TypedContext<N, A> tcx);
}
