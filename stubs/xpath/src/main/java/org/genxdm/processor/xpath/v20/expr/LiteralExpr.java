// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.math.BigDecimal;
import java.math.BigInteger;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * A numeric literal: an xs:integer (BigInteger), xs:decimal (BigDecimal) or xs:double (Double).
 */
public final class LiteralExpr extends AbstractAtomExpr {
    private final Number m_value;

    LiteralExpr(final Number value) {
        m_value = value;
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        if (m_value instanceof BigInteger) {
            return atomBridge.createInteger((BigInteger) m_value);
        }
        return m_value instanceof BigDecimal ? atomBridge.createDecimal((BigDecimal) m_value) : atomBridge.createDouble(m_value.doubleValue());
    }
}
