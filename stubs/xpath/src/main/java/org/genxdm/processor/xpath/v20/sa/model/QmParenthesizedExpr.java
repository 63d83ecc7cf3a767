// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * (expr)
 */
public final class QmParenthesizedExpr implements QmExpr {
    private final QmExpr m_expression;

    public QmParenthesizedExpr(final QmExpr expression) {
        m_expression = expression;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
