/*
 * Offers a start node itself as a one-node Iterable, optionally filtered by a node test;
 * SelfIterator returns the context and then null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.nodes.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class SelfAxis implements Iterable<XmlTreeNode>
{
    private final XmlTreeNode start;
    private final XmlNodeTest test;

    public SelfAxis(final XmlTreeNode start)
    {
        this.start = start;
        this.test = null;
    }

    public SelfAxis(final XmlTreeNode start, final XmlNodeTest test)
    {
        this.start = start;
        if (test == null || test.isNoOp())
        {
            this.test = null;
        }
        else
        {
            this.test = test;
        }
    }

    /**
     * Ignores the stored start and test and iterates over the given node alone, unfiltered.
     */
    public Iterator<XmlTreeNode> self(final MutableNode start)
    {
        return new SelfIterator(start);
    }

    public Iterator<XmlTreeNode> iterator()
    {
        if (test == null)
        {
            return new SelfIterator(start);
        }
        else
        {
            // A real test is handed, with the shared SelfIterator step, to FilteredAxisIterator.
            return new FilteredAxisIterator(start, SelfIterator.INSTANCE, test);
        }
    }
}
