package com.tibco.genxdm.bridge.txdm.datamodel.A;

import com.tibco.genxdm.bridge.txdm.datamodel.A.super_.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class AxisIterable
    implements Iterable<XmlTreeNode>
{
    public AxisIterable(final XmlTreeNode node)
    {
        this.node = node;
        test = null;
    }

    public AxisIterable(final XmlTreeNode node, final XmlNodeTest test)
    {
        this.node = node;
        // A null or no-op test is stored as null, so iterator() takes the unfiltered path.
        if (test != null && !test.isNoOp())
        {
            this.test = test;
        }
        else
        {
            this.test = null;
        }
    }

    @Override
    public Iterator<XmlTreeNode> iterator()
    {
        if (test == null)
        {
            // Each call builds a fresh iterator, so this iterable can be traversed more than once.
            return new oOOo(node);
        }
        else
        {
            return new AxisIterator(node, oOOo.void__2, test);
        }
    }

    private final XmlTreeNode node;
    private final XmlNodeTest test;
}
