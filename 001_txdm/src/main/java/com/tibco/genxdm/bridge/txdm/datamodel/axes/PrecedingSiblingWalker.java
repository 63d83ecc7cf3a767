/*
 * Steps backwards from a node through each previous sibling, nearest first, excluding the start
 * node.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class PrecedingSiblingWalker extends AbstractAxis
{
	/**
	 * Stateless and without a start node, so every filtered walk can share it.
	 */
	public static final Axis INSTANCE = new PrecedingSiblingWalker();

	private PrecedingSiblingWalker()
	{
		super(null);
	}

	public PrecedingSiblingWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getPreviousSibling();
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode sibling)
	{
		return sibling.getPreviousSibling();
	}
}
