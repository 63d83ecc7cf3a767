/*
 * An expression with an empty value: stream writes nothing to the handler, and evaluate returns
 * null, which TxSimpleContentHelper.specialRules treats as zero items.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.processor.xpath.v20.widget.AbstractGxExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxSuppliedValueUsingEmptyExpr  extends AbstractGxExpr {

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx, final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut) {
    }

    /**
     * Neither method evaluates anything, so neither declares an exception.
     */
    @Override
    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) {
        return null;
    }
}
