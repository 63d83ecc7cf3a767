// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * lhs to rhs
 */
public final class QmRangeExpr extends QmBinaryExpr {
    public QmRangeExpr(final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
