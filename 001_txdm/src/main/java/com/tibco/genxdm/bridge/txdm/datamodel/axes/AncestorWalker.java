/*
 * Climbs from a node through each successive parent until getParentNode yields null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class AncestorWalker  extends AbstractAxis
{
	/**
	 * Built with no start node; first and next read only their arguments, so one instance can
	 * serve every filtered walk.
	 */
	public static final Axis INSTANCE = new AncestorWalker();

	private AncestorWalker()
	{
		super(null);
	}

	public AncestorWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getParentNode();
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode parent)
	{
		return parent.getParentNode();
	}
}
