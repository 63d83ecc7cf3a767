/*
 * Joins two node tests into one that matches a node only when both match, and reports itself a
 * no-op only when both parts are no-ops.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.exceptions.PreCondition;

public class AndTest implements XmlNodeTest
{
  private final XmlNodeTest first;
  private final XmlNodeTest second;

  public AndTest(final XmlNodeTest testA, final XmlNodeTest testB)
  {
    this.first = PreCondition.assertNotNull(testA, "test 1");
    this.second = PreCondition.assertNotNull(testB, "test 2");
  }

  public boolean matches(final XmlTreeNode node)
  {
    // The && stops early, so the second test is never asked about a node the first rejects.
    if (first.matches(node) && second.matches(node))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public boolean isNoOp()
  {
    if (first.isNoOp() && second.isNoOp())
    {
      return true;
    }
    else
    {
      return false;
    }
  }

}
