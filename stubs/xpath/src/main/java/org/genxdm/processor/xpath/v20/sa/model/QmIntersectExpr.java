// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * lhs intersect rhs
 */
public final class QmIntersectExpr extends QmBinaryExpr {
    public QmIntersectExpr(final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
