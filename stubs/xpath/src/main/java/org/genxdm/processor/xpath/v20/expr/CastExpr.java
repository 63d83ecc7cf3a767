// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.Iterator;
import javax.xml.namespace.QName;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.processor.xpath.v20.shared.casting.CastingManager;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * expr cast as type[?]: the single atomized value cast to the atomic type (empty allowed with
 * ?, else XPTY0004; FORG0001 when it does not cast). With castable, whether that cast succeeds.
 */
public final class CastExpr extends AbstractAtomExpr {
    private final Expr m_expr;
    private final QName m_type;
    private final boolean m_optional;
    private final boolean m_castable;

    CastExpr(final Expr expr, final QName type, final boolean optional, final boolean castable) {
        m_expr = expr;
        m_type = type;
        m_optional = optional;
        m_castable = castable;
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Iterator<? extends A> atoms = m_expr.atomSet(focus, env, tcx).iterator();
        final A atom = atoms.hasNext() ? atoms.next() : null;
        if (m_castable) {
            return tcx.getAtomBridge().createBoolean(atom == null ? m_optional : !atoms.hasNext() && cast(atom, env, tcx) != null);
        }
        if (atom == null && !m_optional || atoms.hasNext()) {
            throw new ConcreteErrException("cast of " + (atom == null ? "the empty sequence" : "more than one value"), Err.XPTY0004);
        }
        final A result = atom == null ? null : cast(atom, env, tcx);
        if (atom != null && result == null) {
            throw new ConcreteErrException("the value does not cast to " + m_type, Err.FORG0001);
        }
        return result;
    }

    /** The cast value, or null when it does not cast. */
    private <N, A> A cast(final A atom, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        try {
            return CastingManager.castAs(atom, m_type, env, env.getEmulation(), tcx.getAtomBridge());
        } catch (final AtomCastException e) {
            return null;
        }
    }
}
