// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.List;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.sa.model.QmCompareOperator;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XBooleanFnWidget;
import org.genxdm.processor.xpath.v20.widget.XNumberFnWidget;
import org.genxdm.processor.xpath.v20.widget.XSimpleValueWidget;
import org.genxdm.processor.xpath.v20.widget.XStringFnWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.Emulation;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.common.CompareKind;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * A general comparison (= != < <= > >=): true when some pair of atoms of the atomized operands
 * compares so. An untypedAtomic is taken as a double against a number, as a string against an
 * untypedAtomic or string, else cast to the other atom's type. In XPath 1.0 compatibility
 * (legacy) the rules of XPath 1.0 apply: with a boolean operand both go by their boolean values,
 * with a number or a relational operator the atoms go by number, else by string.
 */
public final class GeneralCompExpr extends AbstractBooleanTypeFunction {
    private final QmCompareOperator m_operator;
    private final boolean m_legacy;
    private final OperatorResolver m_operators;

    GeneralCompExpr(final QmCompareOperator operator, final Expr lhs, final Expr rhs, final boolean legacy, final OperatorResolver operators) {
        super(operator.getName(), new Expr[]{lhs, rhs});
        m_operator = operator;
        m_legacy = legacy;
        m_operators = operators;
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        if (m_legacy) {
            return legacy(focus, env, tcx);
        }
        final List<A> rhs = GxSupport.list(m_args[1].atomSet(focus, env, tcx));
        for (final A one : m_args[0].atomSet(focus, env, tcx)) {
            for (final A two : rhs) {
                if (compare(one, two, env, tcx)) {
                    return true;
                }
            }
        }
        return false;
    }

    private <N, A> boolean compare(final A one, final A two, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final NativeType t1 = atomBridge.getNativeType(one);
        final NativeType t2 = atomBridge.getNativeType(two);
        final A a1 = t1 == NativeType.UNTYPED_ATOMIC ? promote(one, t2, env, atomBridge) : one;
        final A a2 = t2 == NativeType.UNTYPED_ATOMIC ? promote(two, t1, env, atomBridge) : two;
        return test(m_operator, m_operators.compare(a1, a2, env, tcx));
    }

    /** An untypedAtomic as the type it is compared with. */
    private static <A> A promote(final A untyped, final NativeType other, final DynamicContext<?, A> env, final AtomBridge<A> atomBridge) {
        if (other == NativeType.UNTYPED_ATOMIC || other.isA(NativeType.STRING)) {
            return atomBridge.createString(atomBridge.getC14NForm(untyped));
        }
        return CastingManager.cast(untyped, other.isNumeric() ? NativeType.DOUBLE : other, env, atomBridge);
    }

    /** The truth of a comparison: an unordered pair (NaN) is only not-equal. */
    static boolean test(final QmCompareOperator operator, final CompareKind kind) {
        return kind.isDeterminate() ? operator.test(kind.signum()) : operator == QmCompareOperator.NE;
    }

    private <N, A> boolean legacy(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final List<Item<N, A>> lhs = GxSupport.list(m_args[0].evaluate(focus, env, tcx));
        final List<Item<N, A>> rhs = GxSupport.list(m_args[1].evaluate(focus, env, tcx));
        final boolean relational = m_operator != QmCompareOperator.EQ && m_operator != QmCompareOperator.NE;
        if (isBoolean(lhs, atomBridge) || isBoolean(rhs, atomBridge)) {
            final boolean b1 = XBooleanFnWidget.booleanValue(ItemSequence.of(lhs), Emulation.LEGACY, tcx);
            final boolean b2 = XBooleanFnWidget.booleanValue(ItemSequence.of(rhs), Emulation.LEGACY, tcx);
            return m_operator.test(relational ? Boolean.compare(b1, b2) : (b1 == b2 ? 0 : 1));
        }
        final List<A> atoms1 = XSimpleValueWidget.typedValue(ItemSequence.of(lhs), env, Emulation.LEGACY, tcx);
        final List<A> atoms2 = XSimpleValueWidget.typedValue(ItemSequence.of(rhs), env, Emulation.LEGACY, tcx);
        final boolean numeric = relational || hasNumber(atoms1, atomBridge) || hasNumber(atoms2, atomBridge);
        for (final A one : atoms1) {
            for (final A two : atoms2) {
                final boolean holds;
                if (numeric) {
                    final double d1 = XNumberFnWidget.convertAtomToNumber(one, env, Emulation.LEGACY, env.getSpillagePolicy(), atomBridge);
                    final double d2 = XNumberFnWidget.convertAtomToNumber(two, env, Emulation.LEGACY, env.getSpillagePolicy(), atomBridge);
                    holds = Double.isNaN(d1) || Double.isNaN(d2) ? m_operator == QmCompareOperator.NE : m_operator.test(d1 < d2 ? -1 : (d1 > d2 ? 1 : 0));
                } else {
                    final String s1 = XStringFnWidget.convertAtomToString(one, env, Emulation.LEGACY, atomBridge);
                    final String s2 = XStringFnWidget.convertAtomToString(two, env, Emulation.LEGACY, atomBridge);
                    holds = m_operator.test(s1.equals(s2) ? 0 : 1);
                }
                if (holds) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <N, A> boolean isBoolean(final List<Item<N, A>> items, final AtomBridge<A> atomBridge) {
        return items.size() == 1 && items.get(0).isAtom() && atomBridge.getNativeType(items.get(0).atom()) == NativeType.BOOLEAN;
    }

    private static <A> boolean hasNumber(final List<A> atoms, final AtomBridge<A> atomBridge) {
        for (final A atom : atoms) {
            if (atomBridge.getNativeType(atom).isNumeric()) {
                return true;
            }
        }
        return false;
    }
}
