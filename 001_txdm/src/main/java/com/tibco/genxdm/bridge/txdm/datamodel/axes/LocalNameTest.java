/*
 * Matches nodes by the local part of their name, ignoring namespace.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class LocalNameTest implements XmlNodeTest
{
	private final String localName;

	public LocalNameTest(final String localName)
	{
		this.localName = localName;
	}

	public boolean matches(final XmlTreeNode n) {
		// Nodes without a name, where getName is null, never match.
		if (null == n.getName())
		{
			return false;
		}
		else
		{
			return (localName.equals(n.getName().getLocalPart()));
		}
	}

	public boolean isNoOp()
	{
		// Always filters, so iterables keep this test.
		return false;
	}
}
