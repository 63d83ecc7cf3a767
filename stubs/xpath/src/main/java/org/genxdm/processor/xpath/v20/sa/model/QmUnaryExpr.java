// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * -expr or +expr
 */
public final class QmUnaryExpr implements QmExpr {
    private final boolean m_minus;
    private final QmExpr m_expression;

    public QmUnaryExpr(final boolean minus, final QmExpr expression) {
        m_minus = minus;
        m_expression = expression;
    }

    public boolean isMinus() {
        return m_minus;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
