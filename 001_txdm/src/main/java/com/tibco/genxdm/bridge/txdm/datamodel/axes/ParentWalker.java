package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

/**
 * The parent is the only step: first goes up once and next never offers a next node.
 */
class ParentWalker extends AbstractAxis
{
	public static final Axis INSTANCE = new ParentWalker();

	private ParentWalker()
	{
		super(null);
	}

	public ParentWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getParentNode();
	}

	/**
	 * There are no more-nodes after an end parent is reached.
	 *
	 * Get null
	 */
	@Override
	public XmlTreeNode next(final XmlTreeNode parent)
	{
		return null;
	}
}
