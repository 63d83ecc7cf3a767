/*
 * Node test that accepts element nodes of any name and rejects every other node kind. isNoOp
 * always reports false because the test filters.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.data.primitive.XmlTreeNode;

final class ElementTest
    implements XmlNodeTest
{
    public boolean matches(final XmlTreeNode node)
    {
        if (node.getNodeKind() == XmlNodeKind.ELEMENT)
        {
            return true;
        }
        return false;
    }

    public boolean isNoOp()
    {
        return false;
    }
}
