/*
 * Yields the siblings after a start node, in order, optionally filtered by a node test. Without a
 * test FollowingSiblingWalker bound to the node is the iterator; with one, AxisIterator drives the
 * shared walker.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class FollowingSiblingIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public FollowingSiblingIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public FollowingSiblingIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// A null or no-op test counts as no test at all.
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
			return new FollowingSiblingWalker(this.node);
		}
		else
		{
			return new AxisIterator(node, FollowingSiblingWalker.INSTANCE, test);
		}
	}
}
