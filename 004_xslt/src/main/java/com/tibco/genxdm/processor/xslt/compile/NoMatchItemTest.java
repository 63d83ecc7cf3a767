/*
 * Item test that rejects everything: both matches overloads return false whatever the item, node
 * or context, so any pattern using it matches nothing.
 */
package com.tibco.genxdm.processor.xslt.compile;

import org.genxdm.typed.TypedContext;
import org.genxdm.typed.TypedModel;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.match.ItemTest;

final class NoMatchItemTest implements ItemTest
{
	public NoMatchItemTest()
	{
	}

	public <N, A> boolean matches(final Item<N, A> item, final TypedContext<N, A> tcx, final DynamicContext<N, A> dynEnv)
	{
		return false;
	}

	public <N, A> boolean matches(final N nodeToTest, final TypedModel<N, A> model, final TypedContext<N, A> tcx, final DynamicContext<N, A> dynEnv)
	{
		return false;
	}
}
