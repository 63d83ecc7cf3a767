/*
 * Offers the siblings after a start node, in next-sibling order, as an Iterable with an optional
 * node test; every iterator() call starts a new walk.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.FilteredAxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class FollowingSiblingAxis implements Iterable<XmlTreeNode>
{
  private final XmlTreeNode start;
  private final XmlNodeTest test;

  public FollowingSiblingAxis(final XmlTreeNode start)
  {
    this.start = start;
    this.test = null;
  }

  public FollowingSiblingAxis(final XmlTreeNode start, final XmlNodeTest test)
  {
    this.start = start;
    // A null or no-op test is stored as null, which later selects the plain iterator.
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
        return new FollowingSiblingIterator(start);
    }
    else
    {
        // Filtered walks reuse the start-less shared step instead of building a new iterator.
        return new FilteredAxisIterator(start, FollowingSiblingIterator.INSTANCE, test);
    }
  }

}
