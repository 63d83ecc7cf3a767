package com.tibco.genxdm.bridge.txdm.datamodel.A;

import com.tibco.genxdm.bridge.txdm.datamodel.A.super_.A;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/**
 * The parent is the only step: o00000 goes up once and new__2 never offers a next node.
 */
class ParentWalker extends com.tibco.genxdm.bridge.txdm.datamodel.A.super_.C
{
	public static final A INSTANCE = new ParentWalker();

	private ParentWalker()
	{
		super(null);
	}

	public ParentWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode o00000(final XmlTreeNode node)
	{
		return node.getParentNode();
	}

	/**
	 * There are no more-nodes after an end parent is reached.
	 *
	 * Get null
	 */
	@Override
	public XmlTreeNode new__2(final XmlTreeNode parent)
	{
		return null;
	}
}
