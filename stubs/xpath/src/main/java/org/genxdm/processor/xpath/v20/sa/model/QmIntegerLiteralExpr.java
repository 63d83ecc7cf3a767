// Stand-in for org.genxdm.processor.xpath.v20.sa.model: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.sa.model;

import java.math.BigInteger;
import org.genxdm.typed.TypedContext;

/**
 * 15
 */
public final class QmIntegerLiteralExpr implements QmExpr {
    private final BigInteger m_integerValue;

    public QmIntegerLiteralExpr(final BigInteger integerValue) {
        m_integerValue = integerValue;
    }

    public BigInteger getIntegerValue() {
        return m_integerValue;
    }

    @Override
    public <N, A> void accept(final QmVisitor visitor, final TypedContext<N, A> tcx) {
        visitor.visit(this, tcx);
    }
}
