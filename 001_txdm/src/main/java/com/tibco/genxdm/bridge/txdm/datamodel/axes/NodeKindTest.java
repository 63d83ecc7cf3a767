/*
 * Node test that matches nodes by their NodeKind. The constructor is private, so the only
 * instances are the seven shared constants, and callers map a kind to its constant through
 * forKind.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.NodeKind;

public class NodeKindTest implements XmlNodeTest {

  public static final XmlNodeTest DOCUMENT = new NodeKindTest(NodeKind.DOCUMENT);
  public static final XmlNodeTest ELEMENT = new NodeKindTest(NodeKind.ELEMENT);
  public static final XmlNodeTest ATTRIBUTE = new NodeKindTest(NodeKind.ATTRIBUTE);
  public static final XmlNodeTest NAMESPACE = new NodeKindTest(NodeKind.NAMESPACE);
  public static final XmlNodeTest TEXT = new NodeKindTest(NodeKind.TEXT);
  public static final XmlNodeTest COMMENT = new NodeKindTest(NodeKind.COMMENT);
  public static final XmlNodeTest PROCESSING_INSTRUCTION = new NodeKindTest(NodeKind.PROCESSING_INSTRUCTION);
  
  /**
   * Each listed kind returns its shared constant, and any other value throws
   * IllegalArgumentException. A null kind throws NullPointerException at the switch, before any
   * case is tried.
   */
  public static XmlNodeTest forKind(final NodeKind kind) {
    switch (kind) {
    case DOCUMENT:
      return DOCUMENT;
    case ELEMENT:
      return ELEMENT;
    case ATTRIBUTE:
      return ATTRIBUTE;
    case NAMESPACE:
      return NAMESPACE;
    case TEXT:
      return TEXT;
    case COMMENT:
      return COMMENT;
    case PROCESSING_INSTRUCTION:
      return PROCESSING_INSTRUCTION;
    default:
      throw new IllegalArgumentException("nodeKind=" + kind);
    }
  }
  
  private final NodeKind kind;

  private NodeKindTest(final NodeKind kind) {
    this.kind = kind;
  }

  @Override
  public boolean matches(final XmlTreeNode m) {
    // NodeKind is an enum, so comparing with == is enough to decide equality.
    if (this.kind == m.getNodeKind())
      return true;
    else
      return false;
  }

  @Override
  public boolean isNoOp() {
    // Always false, because a kind test filters out every node of another kind.
    return false;
  }

}
