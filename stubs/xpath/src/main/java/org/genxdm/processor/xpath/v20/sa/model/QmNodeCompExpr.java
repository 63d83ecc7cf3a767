// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import javax.xml.namespace.QName;
import org.genxdm.typed.TypedContext;

/**
 * lhs is rhs, lhs << rhs, lhs >> rhs
 */
public final class QmNodeCompExpr extends QmBinaryExpr {
    private final Operator m_operator;

    public QmNodeCompExpr(final Operator operator, final QmExpr lhs, final QmExpr rhs) {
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
        IS, PRECEDES, FOLLOWS
    }
}
