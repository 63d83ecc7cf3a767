/*
 * Groups what is needed to build and edit XiNode trees: the processing context it was given, plus
 * a node factory and a mutable model built over the same XiFactory. Cursors from newCursor share
 * this context's single model, so edits made through any cursor or through getModel act on the
 * same model.
 */
package com.tibco.genxdm.bridge.xinode.mutable;

import com.tibco.genxdm.bridge.xinode.XiProcessingContext;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiNode;

import org.genxdm.ProcessingContext;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.mutable.MutableContext;
import org.genxdm.mutable.MutableCursor;
import org.genxdm.mutable.MutableModel;
import org.genxdm.mutable.NodeFactory;

public class XiMutableContext implements MutableContext<XiNode> {
	private final XiProcessingContext m_pcx;
	private final XiFactory m_txmlFactory;
	private final XiNodeFactory m_nodeFactory;
	private final XiMutableModel m_model;

	public XiMutableContext(final XiProcessingContext pcx, final XiFactory factory) {
		// Both arguments are checked for null first, since the factory is used right away to build
		// the node factory and the model.
		m_pcx = (XiProcessingContext) PreCondition.assertArgumentNotNull (pcx);
		m_txmlFactory = (XiFactory) PreCondition.assertArgumentNotNull (factory);
		m_nodeFactory = new XiNodeFactory (m_txmlFactory);		
		m_model = new XiMutableModel (factory, m_nodeFactory);
	}
	
	public NodeFactory <XiNode> getNodeFactory () {
		return m_nodeFactory;
	}

	public MutableModel <XiNode> getModel() {
		return m_model;
	}
	
	public ProcessingContext <XiNode> getProcessingContext() {
		return m_pcx;
	}	

	@Override public MutableCursor <XiNode> newCursor (final XiNode item) {
		return new XiMutableCursor (item, m_model, m_txmlFactory);
	}
}
