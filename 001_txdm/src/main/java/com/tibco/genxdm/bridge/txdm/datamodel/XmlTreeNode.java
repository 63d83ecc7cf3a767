package com.tibco.genxdm.bridge.txdm.datamodel;

import javax.xml.namespace.QName;

/**
 * An interface for all node-related tree behaviors.
 */
public interface XmlTreeNode extends XmlNode {

  /**
   * Return the first attribute of this node.
   */
  XmlTreeNode getFirstAttribute();

  /**
   * Return the attribute whose name is the given name.
   */
  XmlTreeNode getAttribute(QName name);
  
  /**
   * Return the first namespace node of this node.
   */
  XmlTreeNode getFirstNamespace();
  
  /**
   * Returns the namespace node for the given prefix. As NamespaceBindings reads them, a namespace
   * node carries its prefix as local name and its URI as string value.
   */
  XmlTreeNode getNamespaceForPrefix(String prefix);

  /**
   * Return the first child node.
   */
  XmlTreeNode getFirstChild();
  
  /**
   * Return the last child node.
   */
  XmlTreeNode getLastChild();

  /**
   * Return the parent of this node.
   */
  XmlTreeNode getParentNode();

  /**
   * Return the root of the tree holding this node.
   */
  XmlTreeNode getRootNode();

  /**
   * Return the previous sibling of this node.
   */
  XmlTreeNode getPreviousSibling();

  /**
   * Return the next sibling of this node.
   */
  XmlTreeNode getNextSibling();

  /**
   * Return an iterable over the children of this node.
   */
  Iterable<XmlTreeNode> getChildren();

  /**
   * Return an iterable over the child nodes that match the given node test.
   */
  Iterable<XmlTreeNode> getChildren(XmlNodeTest test);

  /**
   * Return an iterable over the attributes in this node.
   */
  Iterable<XmlTreeNode> getAttributes();

  /**
   * Return an iterable over the namespace nodes in this node.
   */
  Iterable<XmlTreeNode> getNamespaces();

  /**
   * Return an iterable over the namespaces in scope for this node.
   */
  Iterable<XmlTreeNode> getNamespacesInScope();

  // //////////////////
  // Some iterators
  // //////////////////

  /**
   * Provide an iterator over all the ancestors.
   */
  Iterable<XmlTreeNode> getAncestorAxis();

  /**
   * Filtered form of the axis above. Only nodes for which the test matches are returned.
   */
  Iterable<XmlTreeNode> getAncestorAxis(XmlNodeTest test);

  /**
   * Provide an iterator over all the ancestors and this node.
   */
  Iterable<XmlTreeNode> getAncestorOrSelfAxis();

  /**
   * Filtered form of the axis above. Only nodes for which the test matches are returned.
   */
  Iterable<XmlTreeNode> getAncestorOrSelfAxis(XmlNodeTest test);

  /**
   * Provide an iterator over all the descendants.
   */
  Iterable<XmlTreeNode> getDescendantAxis();

  /**
   * Filtered form of the axis above. Only nodes for which the test matches are returned.
   */
  Iterable<XmlTreeNode> getDescendantAxis(XmlNodeTest test);

  /**
   * Provide an iterator over this node and all its descendants.
   */
  Iterable<XmlTreeNode> getDescendantOrSelfAxis();

  /**
   * Filtered form of the axis above. Only nodes for which the test matches are returned.
   */
  Iterable<XmlTreeNode> getDescendantOrSelfAxis(XmlNodeTest test);

  /**
   * Iterator over the following axis. Unlike the sibling axes, it has no filtered form.
   */
  Iterable<XmlTreeNode> getFollowingAxis();

  /**
   * Provide an iterator over all the following siblings.
   */
  Iterable<XmlTreeNode> getFollowingSiblingAxis();

  /**
   * Filtered form of the following-sibling axis.
   */
  Iterable<XmlTreeNode> getFollowingSiblingAxis(XmlNodeTest test);

  /**
   * Iterator over the parent axis.
   */
  Iterable<XmlTreeNode> getParentAxis();

  /**
   * Iterator over the preceding axis, with no filtered form.
   */
  Iterable<XmlTreeNode> getPrecedingAxis();

  /**
   * Provide an iterator over all the preceding siblings.
   */
  Iterable<XmlTreeNode> getPrecedingSiblingAxis();

  /**
   * Filtered form of the preceding-sibling axis.
   */
  Iterable<XmlTreeNode> getPrecedingSiblingAxis(XmlNodeTest test);

  /**
   * Provide an iterator over this node
   */
  Iterable<XmlTreeNode> getSelfAxis();

  /**
   * Return an indicator to the presence of children.
   */
  boolean hasChildNodes();

  /**
   * Return an indicator to the presence of attributes.
   */
  boolean hasAttributes();
  
  /**
   * Return an indicator to the presence of namespace declarations.
   */
  boolean hasNamespaces();

  /**
   * Indicator of the presence of a next sibling.
   */
  boolean hasNextSibling();

  /**
   * Indicator of the presence of a previous sibling.
   */
  boolean hasPreviousSibling();
}
