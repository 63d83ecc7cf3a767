package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.keys.ExprSortKey;

/**
 * An empty array from getSortKeys means no sorting at all, as TxForEachGroupExpr skips its sort
 * step in that case.
 */
public interface TxHasSortElements
{
    /**
     * Returns an array of order-spec's that affect the sort keys. Note that the zeroth element of the array in the
     * result returned is the first order-spec specified in the document.
     * 
     * @return An array of N order-spec elements, where N can be zero or more.
     */
    TxOrderSpecCompiled[] getSorts();

    /**
     * Converts the order-spec elements to sort-key evaluators.
     * 
     * @param focus
     *            The focus that specifies the context in which the order-spec elements are resolved
     * @return An array of N sort-key evaluators. The zeroth element holds the sort-spec that is the first order-spec
     *         specified in the document.
     */
    <N, A> ExprSortKey[] getSortKeys(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> pcx);
}
