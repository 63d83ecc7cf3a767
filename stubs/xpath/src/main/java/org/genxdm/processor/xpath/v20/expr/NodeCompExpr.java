// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.sa.model.QmNodeCompExpr;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * lhs is rhs, lhs << rhs, lhs >> rhs on two single nodes; the empty sequence when either is empty.
 */
public final class NodeCompExpr extends AbstractAtomExpr {
    private final QmNodeCompExpr.Operator m_operator;
    private final Expr m_lhs;
    private final Expr m_rhs;

    NodeCompExpr(final QmNodeCompExpr.Operator operator, final Expr lhs, final Expr rhs) {
        m_operator = operator;
        m_lhs = lhs;
        m_rhs = rhs;
    }

    @Override
    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final N one = m_lhs.node(focus, env, tcx);
        final N two = one == null ? null : m_rhs.node(focus, env, tcx);
        if (two == null) {
            return null;
        }
        final Model<N> model = tcx.getModel();
        switch (m_operator) {
            case IS:
                return tcx.getAtomBridge().createBoolean(GxSupport.isSameNode(one, two, model));
            case PRECEDES:
                return tcx.getAtomBridge().createBoolean(model.compare(one, two) < 0);
            default:
                return tcx.getAtomBridge().createBoolean(model.compare(one, two) > 0);
        }
    }
}
