/*
 * Offers the nodes that precede a start node, as produced by PrecedingIterator, as an Iterable
 * with an optional node test; each iterator() call begins a new walk.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class PrecedingAxis implements Iterable<XmlTreeNode>
{
    private final XmlTreeNode start;
    private final XmlNodeTest test;

    public PrecedingAxis(final XmlTreeNode start)
    {
        this.start = start;
        this.test = null;
    }

    public PrecedingAxis(final XmlTreeNode start, final XmlNodeTest test)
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

    public Iterator<XmlTreeNode> iterator()
    {
        if (test == null)
        {
            return new PrecedingIterator(start);
        }
        else
        {
            // PrecedingIterator keeps per-walk state in its ancestor field and has no shared
            // instance, so a fresh one is built for each filtered walk too.
            return new FilteredAxisIterator(start, new PrecedingIterator(start), test);
        }
    }
}
