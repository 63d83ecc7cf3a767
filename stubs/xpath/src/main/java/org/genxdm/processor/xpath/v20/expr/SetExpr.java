// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.widget.AbstractNodeSetExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * union (|), intersect and except of two node sequences, in document order without duplicates.
 */
public final class SetExpr extends AbstractNodeSetExpr {
    enum Kind {
        UNION, INTERSECT, EXCEPT
    }

    private final Kind m_kind;
    private final Expr m_lhs;
    private final Expr m_rhs;

    SetExpr(final Kind kind, final Expr lhs, final Expr rhs) {
        m_kind = kind;
        m_lhs = lhs;
        m_rhs = rhs;
    }

    @Override
    public <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final Model<N> model = tcx.getModel();
        final List<N> lhs = GxSupport.list(m_lhs.nodeSet(focus, env, tcx));
        if (m_kind == Kind.UNION) {
            for (final N node : m_rhs.nodeSet(focus, env, tcx)) {
                lhs.add(node);
            }
            return ExprSupport.documentOrder(lhs, model);
        }
        final Set<Object> ids = new HashSet<>();
        for (final N node : m_rhs.nodeSet(focus, env, tcx)) {
            ids.add(model.getNodeId(node));
        }
        final List<N> result = new ArrayList<>();
        for (final N node : ExprSupport.documentOrder(lhs, model)) {
            if (ids.contains(model.getNodeId(node)) == (m_kind == Kind.INTERSECT)) {
                result.add(node);
            }
        }
        return result;
    }
}
