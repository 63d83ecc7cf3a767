/*
 * Matches nodes whose string value equals the given value.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axes;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class StringValueTest implements XmlNodeTest
{
	private final String value;

	public StringValueTest(final String value)
	{
		this.value = value;
	}

	public boolean matches(final XmlTreeNode n) {
		// A null expected value matches only nodes with a null string value, and a non-null one
		// never matches those.
		if (null == n.getStringValue())
		{
			return (null == value);
		}
		else
		{
			if (null != value)
			{
				return (value.equals(n.getStringValue()));
			}
			else
			{
				return false;
			}
		}
	}

	public boolean isNoOp()
	{
		return false;
	}
}
