// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * lhs + - * div idiv mod rhs
 */
public final class QmArithmeticExpr extends QmBinaryExpr {
    private final Operator m_operator;

    public QmArithmeticExpr(final Operator operator, final QmExpr lhs, final QmExpr rhs) {
        super(lhs, rhs);
        m_operator = operator;
    }

    public Operator getOperator() {
        return m_operator;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }

    public enum Operator {
        ADD("add"), SUBTRACT("subtract"), MULTIPLY("multiply"), DIVIDE("divide"), INTEGER_DIVIDE("integer-divide"), MOD("mod");

        private final QName m_name;

        Operator(final String localName) {
            m_name = QmCompareOperator.opName(localName);
        }

        public QName getName() {
            return m_name;
        }
    }
}
