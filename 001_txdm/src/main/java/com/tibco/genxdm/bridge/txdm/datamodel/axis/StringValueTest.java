/*
 * Matches nodes whose string value equals a stored value, and is never a no-op.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class StringValueTest implements XmlNodeTest
{
  private final String value;

  public StringValueTest(final String value)
  {
    this.value = value;
  }

  public boolean matches(final XmlTreeNode node)
  {
    // Null matches only null: a null stored value accepts only nodes with a null string value, and
    // a value such as abc never accepts them.
    if (node.getStringValue() == null)
    {
      if (value == null)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    else
    {
      if (this.value != null)
      {
        return this.value.equals(node.getStringValue());
      }
      else
      {
        return false;
      }
    }
  }

  public boolean isNoOp()
  {
    return false;
  }
}
