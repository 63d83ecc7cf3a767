package com.tibco.genxdm.bridge.txdm.datamodel;

/**
 * An interface for all node tests, which capture the node selection criteria.
 */
public interface XmlNodeTest {

  /**
   * Return true if this node matches the interface's selection criteria,
   * otherwise false.
   */
  boolean matches(XmlTreeNode m);

  /**
   * Return true if this test filters nothing, so that iterations may skip it.
   */
  boolean isNoOp();
}
