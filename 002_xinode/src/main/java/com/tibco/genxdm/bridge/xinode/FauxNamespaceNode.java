/*
 * Wraps a namespace XiNode so that it reports a given node as its parent and takes its root from
 * that parent, which lets upward navigation work during namespace iteration.
 */
package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.datamodel.XiNode;

/**
 * 
 * Class supporting iterating over namespace nodes
 *
 */
public class FauxNamespaceNode
extends XiNodeWrapper{
	private final XiNode m_parent;

	//wrap a node 
	public FauxNamespaceNode(XiNode i_parent , XiNode i_faux)
	{
		super(i_faux);
		m_parent = i_parent;
	}

	@Override
	public XiNode getParentNode() {
		return m_parent;
	}

	@Override
	public XiNode getRootNode() {
		return m_parent.getRootNode();
	}
}
