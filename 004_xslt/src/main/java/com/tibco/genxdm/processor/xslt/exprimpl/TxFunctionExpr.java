/*
 * Defines the contract for a callable function: its name and arity identify it, and it is invoked
 * either by evaluating to an item sequence or by streaming the result to a sequence handler, given
 * argument values already evaluated.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

public interface TxFunctionExpr
{
    QName getName();

    /**
     * Number of entries expected in argv.
     */
    int getArity();

    <N, A> ItemIterable<N, A> itemSet(final List<ItemIterable<N, A>> argv, final Focus<N, A> focus, final DynamicContext<N, A> env,
            final TypedContext<N, A> tcx) throws ExprException;
    
    <N, A, No, Ao> void stream(final List<ItemIterable<N, A>> argv,
            final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx,
            final XPathSequenceHandler<No, Ao> output, final TypedContext<No, Ao> pcxOut) throws ExprException, ErrException;
}
