// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * lhs = rhs, != < <= > >=: true when some pair of atomized values compares true
 */
public final class QmGeneralCompExpr extends QmBinaryExpr {
    private final QmCompareOperator m_operator;

    public QmGeneralCompExpr(final QmCompareOperator operator, final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
        m_operator = operator;
    }

    public QmCompareOperator getOperator() {
        return m_operator;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
