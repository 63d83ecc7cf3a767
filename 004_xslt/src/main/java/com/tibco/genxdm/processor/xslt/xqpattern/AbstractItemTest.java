/*
 * Item matching reduced to node matching: null or non-node items fail, and nodes go with the
 * context's model to the four-argument matches overload.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

public abstract class AbstractItemTest implements ItemTest
{
    @Override
    public <N, A> boolean matches(Item<N, A> item, TypedContext<N, A> tcx, DynamicContext<N, A> dynEnv)
    {
        // Atomic values never match, whatever the subclass tests.
        if (item == null || !item.isNode())
        {
            return false;
        }
        else
        {
            return matches(item.node(), tcx.getModel(), tcx, dynEnv);
        }
    }
}
