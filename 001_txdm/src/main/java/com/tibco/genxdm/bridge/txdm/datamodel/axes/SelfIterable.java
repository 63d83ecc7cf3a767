/*
 * Builds iterators over just its node: a SelfWalker on the node, or, when a test survives the
 * constructor, an AxisIterator applying it over the shared SelfWalker.INSTANCE.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.axes.base.AxisIterator;
import com.tibco.genxdm.bridge.txdm.datamodel.tree.MutableNode;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.util.Iterator;

public class SelfIterable implements Iterable<XmlTreeNode> {
    private final XmlTreeNode node;
  
    private final XmlNodeTest test;
  
    public SelfIterable(final XmlTreeNode n) {
  	  // The one-argument form always walks unfiltered.
  	  this.node = n;
      this.test = null;
    }
  
    /**
     * A null or no-op test is dropped, so iterator() builds the unfiltered SelfWalker directly.
     */
    public SelfIterable(final XmlTreeNode n, final XmlNodeTest test) {
  	this.node = n;
      if ((test) != null && !(test.isNoOp()))
        this.test = test;
      else
        this.test = null;
    }
  
    /**
     * Ignores the stored node and test: walks only the given node, unfiltered.
     */
    public Iterator<XmlTreeNode> iterator(final MutableNode obeyStop) {
      return new SelfWalker(obeyStop);
    }
  
    @Override
    public Iterator<XmlTreeNode> iterator() {
      Iterator<XmlTreeNode> iterator = null;
      if (this.test == null) {
        iterator = new SelfWalker(this.node);
      } else {
        // The shared INSTANCE carries no node; AxisIterator gets the node and test.
        iterator = new AxisIterator(this.node, SelfWalker.INSTANCE, this.test);
      }
      return iterator;
    }
}
