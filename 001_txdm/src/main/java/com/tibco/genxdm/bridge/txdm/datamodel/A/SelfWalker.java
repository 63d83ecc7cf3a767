package com.tibco.genxdm.bridge.txdm.datamodel.A;

import com.tibco.genxdm.bridge.txdm.datamodel.A.super_.A;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class SelfWalker	extends com.tibco.genxdm.bridge.txdm.datamodel.A.super_.C
{
	public static final A INSTANCE = new SelfWalker();

	private SelfWalker()
	{
		super(null);
	}

	public SelfWalker(final XmlTreeNode first)
	{
		super(first);
	}

	/**
	 * Only the start node itself is produced, because new__2 ends the walk.
	 */
	@Override
	public XmlTreeNode o00000(final XmlTreeNode node)
	{
		return node;
	}

	/**
	 * There are no more-nodes after a self is reached.
	 *
	 * Get null
	 */
	@Override
	public XmlTreeNode new__2(final XmlTreeNode parent)
	{
		return null;
	}
}
