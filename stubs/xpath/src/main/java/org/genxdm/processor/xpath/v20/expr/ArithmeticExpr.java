// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import javax.xml.namespace.QName;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * An arithmetic operator on two single atoms through the operator resolver; the empty sequence
 * when either is empty. Without rhs it is unary minus (the
 * subtract operator) or plus (add). In XPath 1.0 compatibility (legacy) each operand is
 * number() of its first item (NaN when empty).
 */
public final class ArithmeticExpr extends AbstractAtomExpr {
    private final QName m_operator;
    private final Expr m_lhs;
    private final Expr m_rhs;
    private final boolean m_legacy;
    private final OperatorResolver m_operators;

    ArithmeticExpr(final QName operator, final Expr lhs, final Expr rhs, final boolean legacy, final OperatorResolver operators) {
        m_operator = operator;
        m_lhs = lhs;
        m_rhs = rhs;
        m_legacy = legacy;
        m_operators = operators;
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A one = operand(m_lhs, focus, env, tcx);
        if (one == null) {
            return null;
        }
        final A two = m_rhs == null ? null : operand(m_rhs, focus, env, tcx);
        return m_rhs != null && two == null ? null : m_operators.arithmetic(m_operator, one, two, env, tcx);
    }

    private <N, A> A operand(final Expr expr, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (!m_legacy) {
            return expr.atom(focus, env, tcx);
        }
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final A first = GxSupport.getFirst(expr.atomSet(focus, env, tcx));
        return atomBridge.createDouble(XNumberFnWidget.convertAtomToNumber(first, env, Emulation.LEGACY, env.getSpillagePolicy(), atomBridge));
    }
}
