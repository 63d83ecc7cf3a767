/*
 * Yields at most the parent of a start node, optionally filtered by a node test; ParentWalker
 * bound to the node is the unfiltered iterator, AxisIterator with the shared walker the filtered
 * one.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class ParentIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public ParentIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public ParentIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// Null or no-op tests are treated as absent.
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
			return new ParentWalker(this.node);
		}
		else
		{
			return new AxisIterator(node, ParentWalker.INSTANCE, test);
		}
	}
}
