/*
 * Matches nodes by name, either by a full QName or, when one part is missing, by local name or
 * namespace URI alone. It never reports itself a no-op.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;

public class NameTest implements XmlNodeTest
{
  private final QName name;
  private final String namespaceUri;
  private final String localName;

  public NameTest(final QName name)
  {
    this.name = PreCondition.assertNotNull(name, "name");
    localName = null;
    namespaceUri = null;
  }

  public NameTest(final String namespaceUri, final String localName)
  {
    // A null part acts as a wildcard: (null, "item") keeps only the local name, so a node named
    // item in any namespace matches.
    if (namespaceUri == null || localName == null)
    {
      this.name = null;
      this.namespaceUri = namespaceUri;
      this.localName = localName;
    }
    else
    {
      this.name = new QName(namespaceUri, localName);
      this.namespaceUri = null;
      this.localName = null;
    }
  }

  public boolean matches(final XmlTreeNode node)
  {
    if (name != null)
    {
      return name.equals(node.getName());
    }
    else if (localName != null)
    {
      return localName.equals(node.getLocalName());
    }
    else if (namespaceUri != null)
    {
      return namespaceUri.equals(node.getNamespaceURI());
    }
    else
    {
      // Only the two-string constructor with both parts null gets here, so every node matches.
      return true;
    }
  }

  public boolean isNoOp()
  {
    return false;
  }
}
