// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;

/**
 * expr instance of type
 */
public final class QmInstanceOfExpr implements QmExpr {
    private final QmExpr m_expression;
    private final SequenceType m_type;

    public QmInstanceOfExpr(final QmExpr expression, final SequenceType type) {
        m_expression = expression;
        m_type = type;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    public SequenceType getType() {
        return m_type;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
