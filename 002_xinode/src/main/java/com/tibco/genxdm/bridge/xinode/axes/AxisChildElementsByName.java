/*
 * Iterates the element children of a node whose expanded name equals the given one. An
 * ElementByNameTest is passed to the origin's filtered child iterator.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

final class AxisChildElementsByName
    implements Iterable<XiNode>
{
    private final XiNode m_origin;
    private final XmlNodeTest m_test;

    public AxisChildElementsByName(final XiNode origin, final ExpandedName name)
    {
        m_origin = origin;
        m_test = new ElementByNameTest(name);
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getChildren(m_test);
    }
}
