package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.typed.variant.Item;

/**
 * Is used to invoke an action before and after a key value is computed.
 *
 * @param <E>
 *            The type of the sorted object
 * @param <N>
 * @param <A>
 */
interface XslSortCallback<E, N, A>
{
    /**
     * Is called before engine calls {@link org.genxdm.xpath.v20.keys.ExprSortKey#getKeyValueExpression()}.
     *
     * @param sortObject
     *            The sorted object whose key the engine is about to compute.
     * @param contextItem
     *            The context item to use as the evaluation context for the sort expression.
     */
    void begin(final E sortObject, Item<N, A> contextItem);

    /**
     * Is called after engine calls {@link org.genxdm.xpath.v20.keys.ExprSortKey#getKeyValueExpression()}. The
     * callback should undo anything done in {@link #begin(Object, Item)}.
     */
    void end();

}
