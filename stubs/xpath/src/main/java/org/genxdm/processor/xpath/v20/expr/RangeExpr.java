// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xs.types.NativeType;

/**
 * lhs to rhs: the integers from lhs up to rhs, made as they are read; empty when either is empty
 * or lhs is greater.
 */
public final class RangeExpr extends AbstractGxPullExpr {
    private final Expr m_lhs;
    private final Expr m_rhs;

    RangeExpr(final Expr lhs, final Expr rhs) {
        m_lhs = lhs;
        m_rhs = rhs;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final A one = m_lhs.atom(focus, env, tcx);
        final A two = one == null ? null : m_rhs.atom(focus, env, tcx);
        if (two == null) {
            return new ItemIterable.AtomIterable<N, A>(Collections.<A>emptyList());
        }
        final long from = integer(one, env, atomBridge);
        final long to = integer(two, env, atomBridge);
        return new ItemIterable.AtomIterable<N, A>((Iterable<A>) () -> new Iterator<A>() {
            private long m_next = from;

            @Override
            public boolean hasNext() {
                return m_next <= to;
            }

            @Override
            public A next() {
                if (m_next > to) {
                    throw new NoSuchElementException();
                }
                return atomBridge.createInteger(m_next++);
            }
        });
    }

    private static <A> long integer(final A atom, final DynamicContext<?, A> env, final AtomBridge<A> atomBridge) {
        final NativeType type = atomBridge.getNativeType(atom);
        if (type == NativeType.UNTYPED_ATOMIC) {
            return integer(CastingManager.cast(atom, NativeType.INTEGER, env, atomBridge), env, atomBridge);
        }
        if (!type.isA(NativeType.INTEGER)) {
            throw new ConcreteErrException("an operand of 'to' is not an xs:integer", Err.XPTY0004);
        }
        try {
            return atomBridge.getInteger(atom).longValueExact();
        } catch (final AtomCastException e) {
            throw new ConcreteErrException(e, Err.FORG0001);
        }
    }
}
