/*
 * Item test that never matches: both matching forms return false for every input, and isNoOp also
 * returns false.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.Model;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class ItemTestNoNodeNodeTest implements ItemTest
{
    @Override
    public <N, A> boolean matches(N item, TypedContext<N, A> tcx, DynamicContext<N, A> env)
    {
        return false;
    }

    @Override
    public <N,A> boolean matches(N node, Model<N> model, TypedContext<N, A> tcx, DynamicContext<N, A> env)
    {
        return false;
    }

    public boolean isNoOp()
    {
        return false;
    }
}
