// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.ArrayList;
import java.util.List;
import javax.xml.namespace.QName;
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
 * for $var [at $pos] in binding return body: the body once per item of binding, with the
 * variable bound to the item (and pos to its position); the focus does not change.
 */
public final class FLWORExpr extends AbstractGxPullExpr {
    private final QName m_var;
    private final QName m_position;
    private final Expr m_binding;
    private final Expr m_body;

    FLWORExpr(final QName var, final QName position, final Expr binding, final Expr body) {
        m_var = var;
        m_position = position;
        m_binding = binding;
        m_body = body;
    }

    /** The context for each item of the binding sequence, in order. */
    static <N, A> List<DynamicContext<N, A>> bind(final QName var, final QName position, final Expr binding, final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final List<DynamicContext<N, A>> envs = new ArrayList<>();
        for (final Item<N, A> item : GxSupport.list(binding.evaluate(focus, env, tcx))) {
            DynamicContext<N, A> inner = env.varValue(var, ExprSupport.one(item), tcx.getProcessingContext());
            if (position != null) {
                inner = inner.varValue(position, ExprSupport.one(new Item.AtomItem<N, A>(tcx.getAtomBridge().createInteger(envs.size() + 1))), tcx.getProcessingContext());
            }
            envs.add(inner);
        }
        return envs;
    }

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        final List<Item<N, A>> items = new ArrayList<>();
        for (final DynamicContext<N, A> inner : bind(m_var, m_position, m_binding, focus, env, tcx)) {
            items.addAll(GxSupport.list(m_body.evaluate(focus, inner, tcx)));
        }
        return ItemSequence.of(items);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        for (final DynamicContext<N, A> inner : bind(m_var, m_position, m_binding, focus, env, tcx)) {
            m_body.stream(focus, inner, tcx, output, tcxOut);
        }
    }
}
