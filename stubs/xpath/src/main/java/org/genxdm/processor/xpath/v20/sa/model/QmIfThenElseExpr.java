// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * if (test) then a else b
 */
public final class QmIfThenElseExpr implements QmExpr {
    private final QmExpr m_testExpression;
    private final QmExpr m_thenExpression;
    private final QmExpr m_elseExpression;

    public QmIfThenElseExpr(final QmExpr testExpression, final QmExpr thenExpression, final QmExpr elseExpression) {
        m_testExpression = testExpression;
        m_thenExpression = thenExpression;
        m_elseExpression = elseExpression;
    }

    public QmExpr getTestExpression() {
        return m_testExpression;
    }

    public QmExpr getThenExpression() {
        return m_thenExpression;
    }

    public QmExpr getElseExpression() {
        return m_elseExpression;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
