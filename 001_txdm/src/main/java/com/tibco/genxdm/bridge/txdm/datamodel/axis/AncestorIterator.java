/*
 * Walks up the tree: the first node is the start's parent, and each step returns the parent of the
 * node it is given, so repeated steps give parent, grandparent and so on until getParentNode
 * returns null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class AncestorIterator extends AxisIterator
{
    public static final Step INSTANCE = new AncestorIterator();

    private AncestorIterator() {
        super(null);
    }

    /**
     * Iterator on the ancestor axis
     * @param start the node from which the iteration starts
     */
    public AncestorIterator(final XmlTreeNode start)
    {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context)
    {
        return context.getParentNode();
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context)
    {
        return context.getParentNode();
    }
}
