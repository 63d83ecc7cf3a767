// Stand-in for org.genxdm.processor.xpath.v20.widget: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.widget;

import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * An expression whose result is nodes only (nodeSet); the rest is derived from them.
 */
public abstract class AbstractNodeSetExpr extends AbstractGxExpr {
    @Override
    public abstract <N, A> Iterable<N> nodeSet(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx);

    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return new ItemIterable.NodeIterable<N, A>(nodeSet(focus, env, tcx));
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
        for (final N node : nodeSet(focus, env, tcx)) {
            GxSupport.deepCopyNode(node, tcx, true, true, output, tcxOut);
        }
    }
}
