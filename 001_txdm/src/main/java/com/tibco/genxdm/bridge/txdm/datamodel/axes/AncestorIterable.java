/*
 * Yields the ancestors of a start node, nearest first, optionally filtered by a node test. Without
 * a test the walker iterates itself; with one, AxisIterator drives the shared stateless walker.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class AncestorIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public AncestorIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public AncestorIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// A null or no-op test is dropped so iterator() takes the unfiltered path.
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
			return new AncestorWalker(this.node);
		}
		else
		{
			return new AxisIterator(node, AncestorWalker.INSTANCE, test);
		}
	}
}
