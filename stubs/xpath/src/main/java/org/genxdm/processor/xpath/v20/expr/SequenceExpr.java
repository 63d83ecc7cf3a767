// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.List;
import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.processor.xpath.v20.shared.ItemSequence;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * a, b, c: the sequences one after the other.
 */
public final class SequenceExpr extends AbstractGxPullExpr {
    private final Expr[] m_parts;

    SequenceExpr(final Expr[] parts) {
        m_parts = parts;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final List<Item<N, A>> items = new ArrayList<>();
        for (final Expr part : m_parts) {
            items.addAll(GxSupport.list(part.evaluate(focus, env, tcx)));
        }
        return ItemSequence.of(items);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        for (final Expr part : m_parts) {
            part.stream(focus, env, tcx, output, tcxOut);
        }
    }
}
