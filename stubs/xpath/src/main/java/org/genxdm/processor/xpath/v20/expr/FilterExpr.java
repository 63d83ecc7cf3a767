// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.function.Function;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * primary[predicates]: the items of primary, in their order, that pass the predicates.
 */
public final class FilterExpr extends AbstractGxPullExpr {
    private final Expr m_primary;
    private final Predicates m_predicates;

    FilterExpr(final Expr primary, final Predicates predicates) {
        m_primary = primary;
        m_predicates = predicates;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return ItemSequence.of(m_predicates.apply(GxSupport.list(m_primary.evaluate(focus, env, tcx)), Function.<Item<N, A>>identity(), env, tcx));
    }
}
