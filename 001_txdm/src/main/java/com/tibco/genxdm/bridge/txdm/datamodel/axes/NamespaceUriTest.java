/*
 * Matches nodes whose name carries the given namespace URI, regardless of local part.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class NamespaceUriTest implements XmlNodeTest
{
	private final String namespaceUri;

	public NamespaceUriTest(final String uri)
	{
		this.namespaceUri = uri;
	}

	public boolean matches(final XmlTreeNode n) {
		// Nodes with no name never match.
		if (null == n.getName())
		{
			return false;
		}
		else
		{
			return (namespaceUri.equals(n.getName().getNamespaceURI()));
		}
	}

	public boolean isNoOp()
	{
		// Reports false so the iterables apply it rather than drop it.
		return false;
	}
}
