/*
 * Node test that accepts a node when the local part of its qualified name equals the given string,
 * whatever its namespace.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.axis;

import com.tibco.genxdm.bridge.txdm.datamodel.XmlNodeTest;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

public class LocalNameTest
    implements XmlNodeTest
{
    /**
     * Must be non-null, since equals is called on it.
     */
    private final String localName;

    public LocalNameTest(final String localName)
    {
        this.localName = localName;
    }

    @Override
    public boolean matches(XmlTreeNode node)
    {
        // Nodes without a name never match.
        if (node.getName() == null)
        {
            return false;
        }
        else
        {
            return this.localName.equals(node.getName().getLocalPart());
        }
    }

    @Override
    public boolean isNoOp()
    {
        // Never a no-op, so the iterables keep this test.
        return false;
    }
}
