/*
 * Builds simple content from the select, separator and content expressions through
 * TxSimpleContentHelper, with the inherited prefix bindings applied. The result is pushed as one
 * text event whose atoms are converted to the output atom bridge.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;
import java.util.Map;

import org.genxdm.processor.xpath.v20.datatype.GxSupport;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public final class TxValueOfExpr
    extends TxValueOfAbstractGxExpr
{

    public TxValueOfExpr(Expr selectExpr, Expr separatorExpr, Map<String, String> namespaceBindings, Expr contentExpr)
    {
        super(selectExpr, separatorExpr, namespaceBindings, contentExpr);
    }

    @Override
    public <N, A, No, Ao> void stream(final Focus<N, A> focus, final DynamicContext<N, A> wasEnv, final TypedContext<N, A> pcx,
        final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> tcxOut)
        throws
            ExprException,
            ErrException
    {
        // The bindings must be in place before the content is built, so that prefixes used inside
        // the expressions resolve against them.
        final DynamicContext<N, A> dynEnv = override(wasEnv, pcx.getProcessingContext());

        final List<A> x = TxSimpleContentHelper.constructSimpleContent(selectExpr, separatorExpr, contentExpr, focus, dynEnv, pcx);
        // An empty atom list emits no text event at all.
        if (x.size() > 0)
        {
            output.text(GxSupport.convertAtomIterable(x, pcx.getAtomBridge(), tcxOut.getAtomBridge()));
        }
    }

}
