/*
 * Node test that matches by full QName, by local name alone or by namespace alone, chosen from
 * which constructor arguments are non-null.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.PreCondition;

public class NameTest implements XmlNodeTest {

  private final QName name;
  private final String namespaceURI;
  private final String localName;

  public NameTest(final QName name) {
    this.name = (QName) PreCondition.assertNotNull(name, "name");
    this.localName = null;
    this.namespaceURI = null;
  }

  /**
   * When both parts are given they collapse into one QName. With only one non-null, only that part
   * is compared: (null, "a") matches every node named "a" in any namespace. With both null, every
   * node matches.
   */
  public NameTest(final String namespaceURI, final String localName) {
    if (namespaceURI != null && localName != null) {
      this.namespaceURI = null;
      this.localName = null;
      this.name = new QName(namespaceURI, localName);
    } else {
      this.name = null;
      this.namespaceURI = namespaceURI;
      this.localName = localName;
    }
  }

  @Override
  public boolean matches(final XmlTreeNode m) {
    if (name != null) {
      // QName.equals compares namespace and local part and ignores the prefix.
      return this.name.equals(m.getName());
    }
    if (localName != null) {
      return this.localName.equals(m.getLocalName());
    }
    if (namespaceURI != null) {
      return this.namespaceURI.equals(m.getNamespaceURI());
    }
    return true;
  }

  @Override
  public boolean isNoOp() {
    // Returns false even for the match-all test built from two nulls, so callers still apply it.
    return false;
  }

}
