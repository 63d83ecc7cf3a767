/*
 * Lists namespace nodes: firstNode returns the context's first namespace and nextNode returns the
 * next sibling of the node it is given, so namespace nodes are chained by sibling links until
 * null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.Step;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class NamespaceIterator extends AxisIterator
{

    /**
     * Start-less step shared by filtered NamespaceAxis walks.
     */
    public static final Step INSTANCE = new NamespaceIterator();

    private NamespaceIterator()
    {
        super(null);
    }

    /**
     * Namespace axis iterator
     * @param start the node from which the iteration starts
     */
    public NamespaceIterator(final XmlTreeNode start)
    {
        super(start);
    }

    @Override
    public XmlTreeNode firstNode(final XmlTreeNode context)
    {
        return context.getFirstNamespace();
    }

    @Override
    public XmlTreeNode nextNode(final XmlTreeNode context)
    {
        return context.getNextSibling();
    }
}
