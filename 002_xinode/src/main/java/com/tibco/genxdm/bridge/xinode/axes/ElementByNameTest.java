/*
 * Node test that accepts a node only when it is an element and its name equals the stored
 * ExpandedName. Nodes of any other kind are rejected without comparing names.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;

import org.genxdm.exceptions.PreCondition;

final class ElementByNameTest
    implements XmlNodeTest
{
    private final ExpandedName m_name;

    public ElementByNameTest(final ExpandedName name)
    {
        // Rejecting a null name here means matches can call equals on it without a null check.
        PreCondition.assertArgumentNotNull(name, "name");
        m_name = name;
    }

    public boolean matches(final XmlTreeNode node)
    {
        if (node.getNodeKind() == XmlNodeKind.ELEMENT)
        {
            if (m_name.equals(node.getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Always reports false, because the test filters out nodes and is never a no-op.
     */
    public boolean isNoOp()
    {
        return false;
    }
}
