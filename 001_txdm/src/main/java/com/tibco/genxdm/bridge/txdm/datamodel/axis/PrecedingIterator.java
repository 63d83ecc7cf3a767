/*
 * Walks backwards in document order, skipping the start's ancestors: each step takes the deepest
 * last descendant of the previous sibling, or else the parent unless it is the tracked ancestor.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.axis.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

class PrecedingIterator extends AxisIterator
{
  public PrecedingIterator(final XmlTreeNode start)
  {
      super(start);
  }

  @Override
  public XmlTreeNode firstNode(final XmlTreeNode context)
  {
    // Attribute and namespace nodes start from their owner element, which is itself excluded.
    if (context.isAttribute() || context.isNamespace())
    {
      final XmlTreeNode parent = context.getParentNode();
      if (parent != null)
      {
        ancestor = parent.getParentNode();
        return nextNode(parent);
      }
      else
      {
        return null;
      }
    }
    ancestor = context.getParentNode();
    return nextNode(context);

  }

  @Override
  public XmlTreeNode nextNode(final XmlTreeNode context)
  {
      final XmlTreeNode prev = context.getPreviousSibling();
      if (prev != null)
      {
        XmlTreeNode last = prev;
        XmlTreeNode lastChild = last.getLastChild();
        while (lastChild != null)
        {
            last = lastChild;
            lastChild = last.getLastChild();
        }
        return last;
      }
      final XmlTreeNode parent = context.getParentNode();
      if (parent != null)
      {
          // Example: root R has children A(a1, a2) and B, and the start is B. nextNode gives a2,
          // a1, A, then reaches R, the tracked ancestor, and ends with null.
          if (!parent.equals(ancestor))
          {
              return parent;
          }
          ancestor = ancestor.getParentNode();
          return nextNode(parent);
      }
      return null;
  }

  private XmlTreeNode ancestor;

}
