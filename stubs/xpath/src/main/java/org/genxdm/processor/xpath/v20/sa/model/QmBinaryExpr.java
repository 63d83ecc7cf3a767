// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

/**
 * A node with a left and a right operand.
 */
public abstract class QmBinaryExpr implements QmExpr {
    private final QmExpr m_lhs;
    private final QmExpr m_rhs;

    protected QmBinaryExpr(final QmExpr lhs, final QmExpr rhs) {
        m_lhs = lhs;
        m_rhs = rhs;
    }

    public QmExpr getLHS() {
        return m_lhs;
    }

    public QmExpr getRHS() {
        return m_rhs;
    }
}
