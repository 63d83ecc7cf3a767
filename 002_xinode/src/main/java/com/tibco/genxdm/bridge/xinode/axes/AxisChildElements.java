/*
 * Iterates only the element children of a node. It passes an ElementTest to the origin's filtered
 * child iterator.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

public final class AxisChildElements
    implements Iterable<XiNode>
{
    private final XiNode m_origin;
    private final XmlNodeTest m_test;

    public AxisChildElements(final XiNode origin)
    {
        m_origin = origin;
        // One test instance is created per axis object and shared by every iterator it hands out.
        m_test = new ElementTest();
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getChildren(m_test);
    }
}
