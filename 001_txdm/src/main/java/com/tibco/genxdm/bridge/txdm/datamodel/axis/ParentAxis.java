/*
 * Offers a start node's parent, at most one node, as an Iterable. With a test that is not a no-op,
 * the parent passes through a FilteredAxisIterator driven by the shared ParentIterator step;
 * otherwise a plain ParentIterator is returned.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class ParentAxis implements Iterable<XmlTreeNode>
{
    private final XmlTreeNode start;
    private final XmlNodeTest test;

    public ParentAxis(final XmlTreeNode start)
    {
        this.start = start;
        test = null;
    }

    public ParentAxis(final XmlTreeNode start, final XmlNodeTest test)
    {
        this.start = start;
        // Null and no-op tests collapse to null, the unfiltered case.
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
            return new ParentIterator(start);
        }
        else
        {
            return new FilteredAxisIterator(start, ParentIterator.INSTANCE, test);
        }
    }
}
