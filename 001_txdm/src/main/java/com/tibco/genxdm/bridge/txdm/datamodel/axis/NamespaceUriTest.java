/*
 * Matches nodes whose QName carries a given namespace URI, and is never a no-op.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class NamespaceUriTest implements XmlNodeTest
{
  private final String namespaceUri;

  public NamespaceUriTest(final String namespaceUri)
  {
      this.namespaceUri = namespaceUri;
  }

  public boolean matches(final XmlTreeNode node)
  {
      // Nodes with no QName cannot carry a URI, so they never match.
      if (node.getName() == null)
      {
          return false;
      }
      else
      {
          return this.namespaceUri.equals(node.getName().getNamespaceURI());
      }
  }

  public boolean isNoOp()
  {
    return false;
  }
}
