// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.List;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * lhs/rhs: rhs once per node of lhs (the node, its position and the count as focus). Nodes come
 * back in document order without duplicates; a result of atoms only is kept in order; nodes and
 * atoms together are XPTY0018.
 */
public final class PathExpr extends AbstractGxPullExpr {
    private final Expr m_lhs;
    private final Expr m_rhs;

    PathExpr(final Expr lhs, final Expr rhs) {
        m_lhs = lhs;
        m_rhs = rhs;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final List<N> context = GxSupport.list(m_lhs.nodeSet(focus, env, tcx));
        final List<N> nodes = new ArrayList<>();
        final List<A> atoms = new ArrayList<>();
        final int size = context.size();
        for (int i = 0; i < size; i++) {
            final ItemIterable<N, A> result = m_rhs.evaluate(new DefaultFocus<N, A>(new Item.NodeItem<N, A>(context.get(i)), i + 1, size), env, tcx);
            if (result == null) {
                continue;
            }
            if (result.isNodeIterable()) {
                for (final N node : result.nodeIterable()) {
                    nodes.add(node);
                }
            } else {
                for (final Item<N, A> item : result) {
                    if (item.isNode()) {
                        nodes.add(item.node());
                    } else {
                        atoms.add(item.atom());
                    }
                }
            }
        }
        if (atoms.isEmpty()) {
            return new ItemIterable.NodeIterable<N, A>(ExprSupport.documentOrder(nodes, tcx.getModel()));
        }
        if (!nodes.isEmpty()) {
            throw new ConcreteErrException("a path gives both nodes and atomic values", Err.XPTY0018);
        }
        return new ItemIterable.AtomIterable<N, A>(atoms);
    }
}
