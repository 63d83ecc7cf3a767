// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;
import org.genxdm.xs.types.SequenceType;

/**
 * Converts an operand to the type an operator or function expects (the function conversion rules)
 */
public final class QmConvertOperandExpr implements QmExpr {
    private final QmExpr m_expression;
    private final SequenceType m_expectedType;

    public QmConvertOperandExpr(final QmExpr expression, final SequenceType expectedType) {
        m_expression = expression;
        m_expectedType = expectedType;
    }

    public QmExpr getExpression() {
        return m_expression;
    }

    public SequenceType getExpectedType() {
        return m_expectedType;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
