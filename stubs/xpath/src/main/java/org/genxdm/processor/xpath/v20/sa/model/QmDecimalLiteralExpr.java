// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.math.BigDecimal;
import org.genxdm.typed.TypedContext;

/**
 * 1.5
 */
public final class QmDecimalLiteralExpr implements QmExpr {
    private final BigDecimal m_decimalValue;

    public QmDecimalLiteralExpr(final BigDecimal decimalValue) {
        m_decimalValue = decimalValue;
    }

    public BigDecimal getDecimalValue() {
        return m_decimalValue;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
