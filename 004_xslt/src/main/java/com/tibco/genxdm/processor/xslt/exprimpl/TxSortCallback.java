/*
 * Declares a callback that receives a key paired with an item, plus a separate end notification.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import org.genxdm.typed.variant.Item;

interface TxSortCallback<E extends Object, N extends Object, A extends Object>
{
	void begin(E key, Item<N, A> item);
  
	void end();
}
