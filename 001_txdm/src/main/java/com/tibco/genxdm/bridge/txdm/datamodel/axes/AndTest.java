/*
 * Combines two node tests so a node matches only when both do.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import org.genxdm.exceptions.PreCondition;

public class AndTest implements XmlNodeTest
{
	private final XmlNodeTest first, second;

	public AndTest(final XmlNodeTest first, final XmlNodeTest second)
	{
		this.first = PreCondition.assertNotNull(first, "test 1");
		this.second = PreCondition.assertNotNull(second, "test 2");
	}

	@Override
	public boolean matches(final XmlTreeNode node) {
		// Short-circuits: second is not asked when first rejects the node.
		return (first.matches(node) && second.matches(node));
	}

	@Override
	public boolean isNoOp() {
		// No-op only when both parts are, so any real filter keeps the combined test active.
		return (first.isNoOp() && second.isNoOp());
	}
}
