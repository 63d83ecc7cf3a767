/*
 * Hands out iterators over a node and its ancestors, either the axis itself when unfiltered or an
 * AxisIterator that applies the node test to the shared axis.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class AncestorOrSelfIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public AncestorOrSelfIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public AncestorOrSelfIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// A null or no-op test is stored as null, so iterator() skips filtering.
		if ((null != test) && ((false == test.isNoOp())))
		{
			this.test = test;
		}
		else
		{
			this.test = null;
		}
	}

	@Override
	public Iterator<XmlTreeNode> iterator() {
		if (null == test)
		{
			// if there is no test, then use the unfiltered iterator.
			return new AncestorOrSelfAxis(this.node);
		}
		else
		{
			// The shared stateless INSTANCE serves each filtered walk.
			return new AxisIterator(node, AncestorOrSelfAxis.INSTANCE, test);
		}
	}
}
