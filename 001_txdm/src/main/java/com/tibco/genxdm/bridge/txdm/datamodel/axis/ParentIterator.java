/*
 * Yields at most one node: firstNode returns the context's parent and nextNode always returns
 * null. The walk ends after the parent, or at once for a node whose getParentNode is null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class ParentIterator extends AxisIterator {

    /**
     * Start-less step for filtered ParentAxis walks.
     */
    public static final Step INSTANCE = new ParentIterator();

    private ParentIterator()
    {
        super(null);
    }

    /**
     * Parent axis iterator.
     * @param start the node from which the iteration starts
     */
    public ParentIterator(final XmlTreeNode start) {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context) {
        return context.getParentNode();
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context) {
        return null;
    }
}
