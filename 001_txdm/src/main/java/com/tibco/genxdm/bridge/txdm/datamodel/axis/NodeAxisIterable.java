/*
 * Iterable over the NodeAxis from a start node, optionally filtered by a node test. A null or
 * no-op test is dropped when the iterable is built, so iterator() returns the bare axis. Otherwise
 * a FilteredAxisIterator applies the test on each pass.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class NodeAxisIterable
    implements Iterable<XmlTreeNode>
{
    private final XmlTreeNode start;
    private final XmlNodeTest test;

    public NodeAxisIterable(XmlTreeNode start)
    {
        this.start = start;
        this.test = null;
    }

    public NodeAxisIterable(XmlTreeNode start, XmlNodeTest test)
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
            return new NodeAxis(this.start);
        }
        else
        {
            // The new NodeAxis only supplies the firstNode and nextNode moves, and the filter
            // calls them from start itself.
            return new FilteredAxisIterator(this.start, new NodeAxis(this.start), this.test);
        }
    }
}
