/*
 * Iterable over the StepAxis from a start node, optionally filtered by a node test. A null or
 * no-op test is dropped when the iterable is built, so iterator() returns the bare axis. Otherwise
 * a FilteredAxisIterator applies the test on each pass.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class StepNodeIterable
    implements Iterable<XmlTreeNode>
{
    private final XmlTreeNode start;
    private final XmlNodeTest test;

    public StepNodeIterable(XmlTreeNode start)
    {
        this.start = start;
        this.test = null;
    }

    public StepNodeIterable(XmlTreeNode start, XmlNodeTest test)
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

    @Override
    public Iterator<XmlTreeNode> iterator()
    {
        if (this.test == null)
        {
            return new StepAxis(this.start);
        }
        else
        {
            // The shared StepAxis.STEP supplies the moves, so filtering builds no extra StepAxis
            // per pass.
            return new FilteredAxisIterator(this.start, StepAxis.STEP, this.test);
        }
    }
}
