/*
 * Yields the siblings before a start node, nearest first, optionally filtered by a node test.
 * Unfiltered, PrecedingSiblingWalker bound to the node is the iterator; filtered, AxisIterator
 * drives the shared walker.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class PrecedingSiblingIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public PrecedingSiblingIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public PrecedingSiblingIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// A null or no-op test means no filtering.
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
			return new PrecedingSiblingWalker(this.node);
		}
		else
		{
			return new AxisIterator(node, PrecedingSiblingWalker.INSTANCE, test);
		}
	}
}
