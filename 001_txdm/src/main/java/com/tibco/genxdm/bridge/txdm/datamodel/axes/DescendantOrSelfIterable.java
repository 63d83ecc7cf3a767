package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

/**
 * Iterable over node and its descendants in document order, through the walker DescendantOrSelfAxis.
 */
public class DescendantOrSelfIterable implements Iterable<XmlTreeNode>
{
	private final XmlTreeNode node;
	private final XmlNodeTest test;

	public DescendantOrSelfIterable(final XmlTreeNode node)
	{
		this(node, null);
	}

	public DescendantOrSelfIterable(final XmlTreeNode node, final XmlNodeTest test)
	{
		this.node = node;
		this.test = (null != test && !test.isNoOp()) ? test : null;
	}

	@Override
	public Iterator<XmlTreeNode> iterator() {
		if (null == test)
		{
			return new DescendantOrSelfAxis(this.node);
		}
		// DescendantOrSelfAxis keeps its stack per walk, so each filtered walk gets its own.
		return new AxisIterator(node, new DescendantOrSelfAxis(this.node), test);
	}
}
