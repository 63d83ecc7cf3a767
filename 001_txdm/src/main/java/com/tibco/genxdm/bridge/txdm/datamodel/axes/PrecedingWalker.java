/*
 * Walks the nodes before a start node in reverse document order, skipping its ancestors, which the
 * ancestor field tracks as the walk climbs.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;

class PrecedingWalker extends AbstractAxis
{
	private XmlTreeNode ancestor;

	public PrecedingWalker(final XmlTreeNode first)
	{
		super(first);
	}

	@Override
	public XmlTreeNode first(XmlTreeNode node)
	{
		if (node.isAttribute() || node.isNamespace())
		{
			XmlTreeNode parent = node.getParentNode();
			if (null != parent)
			{
				ancestor = parent.getParentNode();
				return next(parent);
			}
			else
			{
				return null;
			}
		}
		else
		{
			ancestor = node.getParentNode();
			return next(node);
		}
	}

	@Override
	public XmlTreeNode next(final XmlTreeNode node)
	{
		XmlTreeNode preceding = node.getPreviousSibling();
		if (null != preceding)
		{
			// Deepest last descendant of the previous sibling.
			for (XmlTreeNode child = preceding; null != child; child = child.getLastChild())
			{
				preceding = child;
			}

			return preceding;
		}
		else
		{
			XmlTreeNode parent = node.getParentNode();
			if (null != parent)
			{
				// Parents on the start node's ancestor line are skipped. E.g. root R with children
				// A(A1,A2) and B, start B: yields A2, A1, A, then R equals ancestor and is
				// skipped, ending with null.
				if (parent.equals(ancestor))
				{
					ancestor = ancestor.getParentNode();
					return next(parent);
				}
				else
				{
					return parent;
				}
			}
			else
			{
				return null;
			}
		}
	}
}
