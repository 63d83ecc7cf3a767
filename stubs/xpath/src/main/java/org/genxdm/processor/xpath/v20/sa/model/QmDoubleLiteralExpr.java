// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import org.genxdm.typed.TypedContext;

/**
 * 1.5e3
 */
public final class QmDoubleLiteralExpr implements QmExpr {
    private final double m_doubleValue;

    public QmDoubleLiteralExpr(final double doubleValue) {
        m_doubleValue = doubleValue;
    }

    public double getDoubleValue() {
        return m_doubleValue;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
