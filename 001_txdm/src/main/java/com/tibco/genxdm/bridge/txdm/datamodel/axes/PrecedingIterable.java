/*
 * Yields the nodes before a start node in reverse document order, skipping its ancestors,
 * optionally filtered by a node test.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class PrecedingIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public PrecedingIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public PrecedingIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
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
			return new PrecedingWalker(this.node);
		}
		else
		{
			// PrecedingWalker keeps per-walk state in its ancestor field, so each filtered
			// iteration gets a fresh one instead of a shared instance.
			return new AxisIterator(node, new PrecedingWalker(this.node), test);
		}
	}
}
