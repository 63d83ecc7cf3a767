/*
 * Steps along next-sibling links: firstNode returns the start's next sibling and nextNode returns
 * the next sibling of the node it is given, so a chain of calls ends with null after the last
 * sibling.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/**
 * Following-sibling axis iterator.
 */
class FollowingSiblingIterator extends AxisIterator
{
    /**
     * Start-less copy that FollowingSiblingAxis passes to FilteredAxisIterator as its step.
     */
    public static final Step INSTANCE = new FollowingSiblingIterator();

    private FollowingSiblingIterator()
    {
        super(null);
    }

    /**
     * @param start the node from which the iteration starts
     */
    public FollowingSiblingIterator(final XmlTreeNode start)
    {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context)
    {
        return context.getNextSibling();
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context)
    {
        return context.getNextSibling();
    }
}
