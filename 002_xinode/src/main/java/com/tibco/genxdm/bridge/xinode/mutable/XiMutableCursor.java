package com.tibco.genxdm.bridge.xinode.mutable;

import com.tibco.genxdm.bridge.xinode.XiCursor;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.NodeFactory;

/**
 * A cursor over an XiNode that carries this package's XiMutableModel as its model.
 */
public class XiMutableCursor extends XiCursor implements MutableCursor<XiNode> {
	public XiMutableCursor (final XiNode node, final XiMutableModel mutableModel, final XiFactory factory) {
		super (node, mutableModel, factory);
	}
	
	protected XiMutableModel getMutableModel () {
		// The constructor takes only an XiMutableModel and passes it to the superclass as the
		// model, and this cast relies on getModel returning that object.
		return (XiMutableModel) getModel ();
	}

	@Override public void appendChild (final XiNode child) {
	}

	public void appendChildren (final Iterable <XiNode> children) {
	}

	@Override public XiNode delete () {
		return null;
	}

	public Iterable <XiNode> deleteChildren () {
		return null;
	}

	public NodeFactory <XiNode> getFactory () {
		return null;
	}

	@Override public void insertAfter (final XiNode item) {
	}

	public void insertAfter (Iterable <XiNode> items) {
	}

	@Override public void insertAttribute (final XiNode attribute) {
	}

	public void insertAttributes (final Iterable <XiNode> attributes) {
	}

	@Override public void insertBefore (final XiNode item) {
	}

	public void insertBefore (final Iterable <XiNode> items) {
	}

	public void insertNamespace (final String prefix, final String namespace) {
	}

	@Override public void prependChild (final XiNode child) {
	}

	public void prependChildren (final Iterable <XiNode> children) {
	}

	@Override public XiNode replace (final XiNode item) {
		return null;
	}

	public String replaceValue (final String value) {
		return null;
	}
}
