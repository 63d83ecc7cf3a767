package com.tibco.genxdm.bridge.txdm.datamodel.A;

import com.tibco.genxdm.bridge.txdm.datamodel.A.super_.A;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class ChildWalker extends com.tibco.genxdm.bridge.txdm.datamodel.A.super_.C
{
	public static final A INSTANCE = new ChildWalker();

	private ChildWalker()
	{
		super(null);
	}

	public ChildWalker(final XmlTreeNode first)
	{
		super(first);
	}

	/**
	 * Starts at the first child and follows getNextSibling, so children come in sibling order.
	 */
	@Override
	public XmlTreeNode o00000(final XmlTreeNode node)
	{
		return node.getFirstChild();
	}

	@Override
	public XmlTreeNode new__2(final XmlTreeNode child)
	{
		return child.getNextSibling();
	}
}
