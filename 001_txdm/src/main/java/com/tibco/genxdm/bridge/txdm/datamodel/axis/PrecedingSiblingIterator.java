/*
 * Steps along previous-sibling links: firstNode returns the start's previous sibling and nextNode
 * returns the previous sibling of the node it is given. The walk goes nearest first and ends with
 * null before the first sibling.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class PrecedingSiblingIterator extends AxisIterator {

    /**
     * Start-less step for filtered PrecedingSiblingAxis walks.
     */
    public static final Step INSTANCE = new PrecedingSiblingIterator();

    private PrecedingSiblingIterator() {
        super(null);
    }

    /**
     * Preceding-sibling axis iterator.
     *
     * @param start
     *        the node from which the iteration starts
     */
    public PrecedingSiblingIterator(final XmlTreeNode start) {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context) {
        return context.getPreviousSibling();
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context) {
        return context.getPreviousSibling();
    }
}
