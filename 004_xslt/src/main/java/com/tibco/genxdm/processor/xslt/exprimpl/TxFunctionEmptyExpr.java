/*
 * A function implementation whose body yields nothing: evaluation returns null and streaming
 * writes no output, whatever arguments, focus or context are passed.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxFunctionEmptyExpr extends TxFunctionAbstractExpr
{
    public TxFunctionEmptyExpr(QName name, TxParam[] params)
    {
        super(name, params);
    }

    public <N, A> ItemIterable<N, A> itemSet(final List<ItemIterable<N, A>> argv,
            final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
    {
        // Null stands for the empty result here, and the caller expression returns it unchanged to
        // its own caller.
        return null;
    }

    public <N, A, No, Ao> void stream(final List<ItemIterable<N, A>> argv,
            final Focus<N, A> focus, final DynamicContext<N, A> host, final TypedContext<N, A> pcx,
            final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut)
    {
        //no-op
    }
}
