/*
 * Edits the tree around the cursor's current node by passing each call to the mutable model, with
 * that node as the target. Navigation and the current node come from the base cursor. Of the
 * edits, only delete and replace move the cursor themselves; the others leave it where it was.
 */
package com.tibco.genxdm.bridge.xinode.mutable;

import com.tibco.genxdm.bridge.xinode.XiCursor;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.NodeFactory;

public class XiMutableCursor extends XiCursor implements MutableCursor<XiNode> {
	public XiMutableCursor (final XiNode node, final XiMutableModel mutableModel, final XiFactory factory) {
		super (node, mutableModel, factory);
	}
	
	/**
	 * The cast holds because the constructor takes only an XiMutableModel and hands it to the base
	 * class.
	 */
	protected XiMutableModel getMutableModel () {
		return (XiMutableModel) getModel ();
	}

	@Override public void appendChild (final XiNode child) {
		getMutableModel ().appendChild (m_node, child);
	}

	public void appendChildren (final Iterable <XiNode> children) {
		getMutableModel ().appendChildren (m_node, children);
	}

	/**
	 * The cursor steps off the node first, to its previous sibling or else its parent. A node with
	 * neither is not deleted, and null is returned.
	 */
	@Override public XiNode delete () {
		final XiNode deleted = m_node;
		// The node is saved first because each move changes m_node. moveToParent is tried only
		// when there is no previous sibling. A cursor left on the deleted node would point at a
		// detached node.
		return moveToPreviousSibling () || moveToParent () ? getMutableModel ().delete (deleted) : null;
	}

	public Iterable <XiNode> deleteChildren () {
		return getMutableModel ().deleteChildren (m_node);
	}

	public NodeFactory <XiNode> getFactory () {
		// The model returns the same factory for any node, so the node passed here does not affect
		// the result.
		return getMutableModel ().getFactory (m_node);
	}

	@Override public void insertAfter (final XiNode item) {
		getMutableModel ().insertAfter (m_node, item);
	}

	public void insertAfter (Iterable <XiNode> items) {
		getMutableModel ().insertAfter (m_node, items);
	}

	@Override public void insertAttribute (final XiNode attribute) {
		getMutableModel ().insertAttribute (m_node, attribute);
	}

	public void insertAttributes (final Iterable <XiNode> attributes) {
		getMutableModel ().insertAttributes (m_node, attributes);
	}

	@Override public void insertBefore (final XiNode item) {
		getMutableModel ().insertBefore (m_node, item);
	}

	public void insertBefore (final Iterable <XiNode> items) {
		getMutableModel ().insertBefore (m_node, items);
	}

	public void insertNamespace (final String prefix, final String namespace) {
		// If the namespace is null or empty, the model passes null to setNamespace.
		getMutableModel ().insertNamespace (m_node, prefix, namespace);
	}

	@Override public void prependChild (final XiNode child) {
		getMutableModel ().prependChild (m_node, child);
	}

	public void prependChildren (final Iterable <XiNode> children) {
		getMutableModel ().prependChildren (m_node, children);
	}

	/** The cursor moves onto the new node. */
	@Override public XiNode replace (final XiNode item) {
		final XiNode replaced = getMutableModel ().replace (m_node, item);
		// Without this step the cursor would stay on the old node, which has just been detached
		// from its parent.
		m_node = item;
		return replaced;
	}

	public String replaceValue (final String value) {
		return getMutableModel ().replaceValue (m_node, value);
	}
}
