/*
 * Supplies the namespace axis as two steps, first and next, which the AbstractAxis base uses to
 * walk from a start node.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class NamespaceWalker extends AbstractAxis
{
	/**
	 * Built with a null start, so the start node is always passed to first instead.
	 */
	public static final Axis INSTANCE = new NamespaceWalker();

	private NamespaceWalker()
	{
		super(null);
	}

	/**
	 * Binds the walk to one start node.
	 */
	public NamespaceWalker(final XmlTreeNode first)
	{
		super(first);
	}

	/**
	 * The walk starts at the node's first namespace and reaches later namespaces through
	 * getNextSibling.
	 */
	@Override
	public XmlTreeNode first(final XmlTreeNode node)
	{
		return node.getFirstNamespace();
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode parent)
	{
		return parent.getNextSibling();
	}
}
