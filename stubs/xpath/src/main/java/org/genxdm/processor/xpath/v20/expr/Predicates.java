// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.processor.xpath.v20.shared.DefaultFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;

/**
 * The predicates of a step or filter, applied in turn; each sees the items that passed the one
 * before, numbered in the order given. A constant position (a literal integer or last()) picks
 * its item directly; a predicate that cannot be numeric goes by its effective boolean value.
 */
final class Predicates {
    /** The position of a last() predicate. */
    static final int LAST = -1;
    private final Expr[] m_exprs;
    private final int[] m_positions;
    private final boolean[] m_boolean;
    private final OperatorResolver m_operators;

    /** positions: 0 for a general predicate, LAST, or the constant position. */
    Predicates(final Expr[] exprs, final int[] positions, final boolean[] booleanOnly, final OperatorResolver operators) {
        m_exprs = exprs;
        m_positions = positions;
        m_boolean = booleanOnly;
        m_operators = operators;
    }

    <N, A, T> List<T> apply(List<T> items, final Function<T, Item<N, A>> toItem, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        for (int p = 0; p < m_exprs.length && !items.isEmpty(); p++) {
            final List<T> kept = new ArrayList<>();
            final int size = items.size();
            if (m_positions[p] != 0) {
                final int position = m_positions[p] == LAST ? size : m_positions[p];
                if (position <= size) {
                    kept.add(items.get(position - 1));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    final DefaultFocus<N, A> focus = new DefaultFocus<N, A>(toItem.apply(items.get(i)), i + 1, size);
                    if (m_boolean[p] ? m_exprs[p].booleanFunction(focus, env, tcx)
                        : PredicateSupport.predicateTruthValue(m_exprs[p].evaluate(focus, env, tcx), focus, env, tcx, m_operators)) {
                        kept.add(items.get(i));
                    }
                }
            }
            items = kept;
        }
        return items;
    }
}
