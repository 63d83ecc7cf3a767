package com.tibco.genxdm.bridge.xinode;

import com.tibco.xml.datamodel.XiNode;

/**
 * 
 * Class supporting XmlNode trees which do not have Document Owners
 *
 */
public class FauxDocumentOwnerNode
extends XiNodeWrapper {

	/**
	 * This is the node that stands in as document owner, exactly as the caller passed it.
	 */
	private final XiNode m_doc;

	//wrap a node 
	public FauxDocumentOwnerNode(XiNode i_oodom , XiNode i_ownerRenderDoc)
	{
		super(i_oodom);
		m_doc = i_ownerRenderDoc;
	}

	/**
	 * returns the faux document owner
	 * 
	 * @return
	 * 		owner node given at construction.
	 */
	public XiNode getFauxDocumentOwnerNode(){
		return m_doc;
	}
}
