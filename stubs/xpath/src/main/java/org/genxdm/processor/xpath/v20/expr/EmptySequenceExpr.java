// Stand-in for org.genxdm.processor.xpath.v20.expr: this project's replacement, written from its callers.
package org.genxdm.processor.xpath.v20.expr;

import java.util.Collections;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

/**
 * The empty sequence.
 */
public final class EmptySequenceExpr extends AbstractGxPullExpr {
    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) {
        return new ItemIterable.NodeIterable<N, A>(Collections.<N>emptyList());
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
    }
}
