// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/** some/every $a in A, $b in B satisfies expr: the parser builds none; QmVisitor names the type. */
public final class QmQuantifiedCompoundExpr implements QmExpr {
    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
