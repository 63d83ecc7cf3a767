// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * Evaluates an expression once into a list, so that a variable's value does not change when it
 * is read later. The nature tells what the value may hold.
 */
public final class GxSnapshotExpr extends AbstractGxPullExpr {
    public final VariantKind nature;
    private final Expr m_expr;

    public GxSnapshotExpr(final Expr expr, final VariantKind nature) {
        m_expr = expr;
        this.nature = nature;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return ItemSequence.of(GxSupport.list(m_expr.evaluate(focus, env, tcx)));
    }
}
