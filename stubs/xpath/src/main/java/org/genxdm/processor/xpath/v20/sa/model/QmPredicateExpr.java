// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/** lhs[rhs]: one predicate applied to a sequence: the parser builds none; QmVisitor names the type. */
public final class QmPredicateExpr extends QmBinaryExpr {
    public QmPredicateExpr(final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
