// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * ordered { expr } / unordered { expr }
 */
public final class QmApplyOrderingModeExpr implements QmExpr {
    private final QmExpr m_expression;
    private final boolean m_ordered;

    public QmApplyOrderingModeExpr(final QmExpr expression, final boolean ordered) {
        m_expression = expression;
        m_ordered = ordered;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    public boolean isOrdered() {
        return m_ordered;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
