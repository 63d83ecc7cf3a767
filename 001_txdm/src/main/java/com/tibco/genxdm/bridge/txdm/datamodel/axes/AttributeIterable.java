/*
 * Yields nodes from AttributeAxis for a start node, optionally filtered by a node test;
 * unfiltered, a new AttributeAxis bound to the node is the iterator, filtered, AxisIterator drives
 * its shared INSTANCE.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class AttributeIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public AttributeIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public AttributeIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// Null or no-op tests are dropped so iterator() skips filtering.
		if ((null != test) && ((false == test.isNoOp())))
		{
			this.test = test;
		}
		else
		{
			this.test = null;
		}
	}

	public Iterator<XmlTreeNode> iterator() {
		if (null == test)
		{
			return new AttributeAxis(this.node);
		}
		else
		{
			return new AxisIterator(node, AttributeAxis.INSTANCE, test);
		}
	}
}
