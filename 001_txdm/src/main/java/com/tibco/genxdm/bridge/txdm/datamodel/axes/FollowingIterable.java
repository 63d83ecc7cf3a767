/*
 * Gives an Iterable over the following axis of one node, optionally filtered by a node test. Each
 * call to iterator() builds a fresh traversal. Without a test, a new FollowingAxis is itself the
 * iterator; with one, AxisIterator steps the shared FollowingAxis.INSTANCE and skips nodes that do
 * not match.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class FollowingIterable
    implements Iterable<XmlTreeNode>
{

    public FollowingIterable(final XmlTreeNode node)
    {
        this.node = node;
        test = null;
    }

    public FollowingIterable(final XmlTreeNode node, final XmlNodeTest test)
    {
        this.node = node;
        // A no-op test is dropped, so iteration takes the unfiltered path.
        if (test != null && !test.isNoOp()) {
            this.test = test;
        } else {
            this.test = null;
        }
    }

    @Override
    public Iterator<XmlTreeNode> iterator()
    {
        if (test==null) {
            return new FollowingAxis(node);
        } else {
            return new AxisIterator(node, FollowingAxis.INSTANCE, test);
        }
    }

    private final XmlTreeNode node;
    private final XmlNodeTest test;

}
