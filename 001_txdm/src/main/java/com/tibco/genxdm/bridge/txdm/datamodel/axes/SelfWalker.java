package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class SelfWalker	extends AbstractAxis
{
	public static final Axis INSTANCE = new SelfWalker();

	private SelfWalker()
	{
		super(null);
	}

	public SelfWalker(final XmlTreeNode first)
	{
		super(first);
	}

	/**
	 * Only the start node itself is produced, because next ends the walk.
	 */
	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node;
	}

	/**
	 * There are no more-nodes after a self is reached.
	 *
	 * Get null
	 */
	@Override
	public XmlTreeNode next(final XmlTreeNode parent)
	{
		return null;
	}
}
