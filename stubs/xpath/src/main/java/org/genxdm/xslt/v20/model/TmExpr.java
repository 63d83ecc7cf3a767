// Stand-in for org.genxdm.xslt.v20.model: this project's replacement, written from its callers.
package org.genxdm.xslt.v20.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xslt.v20.model.instruction.TmVisitor;

/**
 * A node that the instruction visitors visit.
 */
public interface TmExpr extends TmNode {
    <N, A> void accept(TmVisitor visitor, TypedContext<N, A> tcx);
}
