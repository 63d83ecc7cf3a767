package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AbstractAxis;
import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.Axis;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class FollowingAxis
    extends AbstractAxis
{
    private FollowingAxis()
    {
        super(null);
    }



    /**
     * A stateless instance for AxisIterator. Its null start makes the AbstractAxis constructor
     * skip first().
     */
    public static final Axis INSTANCE = new FollowingAxis();

    @Override
    public XmlTreeNode first(final XmlTreeNode node)
    {
        // Attributes and namespaces are not children, so their following nodes start at the
        // parent's first child instead of at a next sibling.
        if (node.isAttribute() || node.isNamespace())
        {
            final XmlTreeNode parent = node.getParentNode();

            if (parent != null)
            {
                return parent.getFirstChild();
            }
            else
            {
                return null;
            }
        }

        return nextFollowing(node);
    }

    /**
     * Takes the next sibling, or else climbs the ancestors until one has a next sibling. The
     * ancestors themselves are never returned.
     */
    public XmlTreeNode nextFollowing(final XmlTreeNode node)
    {
        // Try with siblings first
        XmlTreeNode n = node.getNextSibling();

        if (n != null)
        {
            return n;
        }

        // Could not find a sibling, try to go on with parent (since parent is not included in
        // following axis, use a recursive call to first()).
        final XmlTreeNode parent = node.getParentNode();

        if (parent != null)
        {
            return first(parent);
        }

        // failed, following is not defined.
        return null;
    }

    @Override
    public XmlTreeNode next(final XmlTreeNode node)
    {
        // Entering the children before moving on keeps document order, so every subtree after the
        // start node is visited.
        final XmlTreeNode n = node.getFirstChild();

        if (n != null)
        {
            return n;
        }

        // A leaf continues the way first() does, with its next sibling or an ancestor's next
        // sibling.
        return first(node);
    }


    public FollowingAxis(final XmlTreeNode startNode)
    {
        super(startNode);
    }
}
