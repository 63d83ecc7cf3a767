// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import java.util.ArrayList;
import java.util.List;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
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
        final List<Item<N, A>> items = new ArrayList<>();
        final ItemIterable<N, A> value = m_expr.evaluate(focus, env, tcx);
        if (value != null) {
            for (final Item<N, A> item : value) {
                items.add(item);
            }
        }
        return ItemSequence.of(items);
    }
}
