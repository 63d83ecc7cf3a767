package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

/**
 * The self axis contains just one node - the context node
 */
class SelfIterator extends AxisIterator {

   /**
    * Shared instance without a start node, passed as a Step.
    */
   public static final Step INSTANCE = new SelfIterator();

    private SelfIterator()
    {
        super(null);
    }

    /**
     * Iterator on the self axis
     *
     * @param start
     *        the node from which the iteration starts
     */
    public SelfIterator(final XmlTreeNode start)
    {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context)
    {
        return context;
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context)
    {
        // The self axis has one node, so iteration stops after the context node.
        return null;
    }
}
