/*
 * Steps from a node through each next sibling; the start node itself is not produced since first
 * already moves one step.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class FollowingSiblingWalker extends AbstractAxis
{
	/**
	 * Has no start node and keeps no state, so one instance is shared.
	 */
	public static final Axis INSTANCE = new FollowingSiblingWalker();

	private FollowingSiblingWalker()
	{
		super(null);
	}

	public FollowingSiblingWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getNextSibling();
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode sibling)
	{
		return sibling.getNextSibling();
	}
}
