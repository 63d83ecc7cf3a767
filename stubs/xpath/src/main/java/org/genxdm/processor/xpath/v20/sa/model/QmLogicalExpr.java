// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * lhs and rhs, lhs or rhs
 */
public final class QmLogicalExpr extends QmBinaryExpr {
    private final boolean m_and;

    public QmLogicalExpr(final boolean and, final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
        m_and = and;
    }

    public boolean isAnd() {
        return m_and;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
