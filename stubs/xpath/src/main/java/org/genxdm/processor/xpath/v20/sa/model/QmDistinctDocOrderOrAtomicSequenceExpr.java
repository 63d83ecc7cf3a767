// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * Sorts a node sequence into document order without duplicates; an atomic sequence passes unchanged
 */
public final class QmDistinctDocOrderOrAtomicSequenceExpr implements QmExpr {
    private final QmExpr m_expression;

    public QmDistinctDocOrderOrAtomicSequenceExpr(final QmExpr expression) {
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
