/*
 * Matches nodes of one node kind. The seven constants are the only instances, since the
 * constructor is private, and of() maps a NodeKind to its shared constant. Matching compares the
 * node's kind with the stored one.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.NodeKind;

public class NodeKindTest implements XmlNodeTest
{
  /**
   * One shared test per kind, built once at class load.
   */
  public static final XmlNodeTest DOCUMENT_TEST = new NodeKindTest(NodeKind.DOCUMENT);
  public static final XmlNodeTest ELEMENT_TEST = new NodeKindTest(NodeKind.ELEMENT);
  public static final XmlNodeTest ATTRIBUTE_TEST = new NodeKindTest(NodeKind.ATTRIBUTE);
  public static final XmlNodeTest NAMESPACE_TEST = new NodeKindTest(NodeKind.NAMESPACE);
  public static final XmlNodeTest TEXT_TEST = new NodeKindTest(NodeKind.TEXT);
  public static final XmlNodeTest COMMENT_TEST = new NodeKindTest(NodeKind.COMMENT);
  public static final XmlNodeTest PROCESSING_INSTRUCTION_TEST = new NodeKindTest(NodeKind.PROCESSING_INSTRUCTION);

  /**
   * For example, of(NodeKind.TEXT) returns TEXT_TEST, not a new object. A null kind throws
   * NullPointerException at the switch, and a kind with no case throws IllegalArgumentException.
   */
  public static XmlNodeTest of(final NodeKind nodeKind)
  {
    switch (nodeKind)
    {
      case ATTRIBUTE:
      {
        return ATTRIBUTE_TEST;
      }
      case COMMENT:
      {
        return COMMENT_TEST;
      }
      case DOCUMENT:
      {
        return DOCUMENT_TEST;
      }
      case ELEMENT:
      {
        return ELEMENT_TEST;
      }
      case NAMESPACE:
      {
        return NAMESPACE_TEST;
      }
      case PROCESSING_INSTRUCTION:
      {
        return PROCESSING_INSTRUCTION_TEST;
      }
      case TEXT:
      {
        return TEXT_TEST;
      }
      default:
      {
        throw new IllegalArgumentException("nodeKind=" + nodeKind);
      }
    }
  }

  private final NodeKind kind;

  private NodeKindTest(final NodeKind kind)
  {
    this.kind = kind;
  }

  public boolean matches(final XmlTreeNode node)
  {
    // NodeKind is an enum, so identity comparison is exact.
    if (node.getNodeKind() == kind)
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
    return false; // can't be a no-op, because we want to exclude
    // some kinds of node.
  }
}
