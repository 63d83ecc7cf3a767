package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class DescendantIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public DescendantIterable(final XmlTreeNode node)
	{
		this.node = node;
		this.test = null;
	}

	public DescendantIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		// Null or no-op tests become null, so no filtering is applied.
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
			// if there is no test, then use the unfiltered iterator.
			return new DescendantAxis(this.node);
		}
		else
		{
			// A new DescendantAxis is built per call here instead of a shared instance.
			return new AxisIterator(node, new DescendantAxis(this.node), test);
		}
	}
}
