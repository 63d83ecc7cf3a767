// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmCompareOperator;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * A value comparison (eq ne lt le gt ge) of two single atoms, untypedAtomic taken as a string;
 * the empty sequence when either operand is empty.
 */
public final class ValueCompExpr extends AbstractAtomExpr {
    private final QmCompareOperator m_operator;
    private final Expr m_lhs;
    private final Expr m_rhs;
    private final OperatorResolver m_operators;

    ValueCompExpr(final QmCompareOperator operator, final Expr lhs, final Expr rhs, final OperatorResolver operators) {
        m_operator = operator;
        m_lhs = lhs;
        m_rhs = rhs;
        m_operators = operators;
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final A one = m_lhs.atom(focus, env, tcx);
        final A two = one == null ? null : m_rhs.atom(focus, env, tcx);
        if (two == null) {
            return null;
        }
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        return atomBridge.createBoolean(GeneralCompExpr.test(m_operator, m_operators.compare(string(one, atomBridge), string(two, atomBridge), env, tcx)));
    }

    private static <A> A string(final A atom, final AtomBridge<A> atomBridge) {
        return atomBridge.getNativeType(atom) == NativeType.UNTYPED_ATOMIC ? atomBridge.createString(atomBridge.getC14NForm(atom)) : atom;
    }
}
