/*
 * Walks the children of a node in order: the first child, then each next sibling, ending when a
 * step yields null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class ChildWalker extends AbstractAxis
{
	/**
	 * Stateless shared instance, usable by every filtered walk.
	 */
	public static final Axis INSTANCE = new ChildWalker();

	private ChildWalker()
	{
		super(null);
	}

	public ChildWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getFirstChild();
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode child)
	{
		return child.getNextSibling();
	}
}
