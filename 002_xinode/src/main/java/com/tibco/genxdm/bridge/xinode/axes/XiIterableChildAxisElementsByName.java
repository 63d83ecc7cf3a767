/*
 * Stores the origin and the two name parts, then hands them to a new child-element iterator on
 * each iterator() call. Separate loops over one instance therefore do not share position.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;

/** A reusable {@link Iterable} implementation which wraps an {@link XiIteratorChildAxisElementsByName} instance.
 *
 */
public final class XiIterableChildAxisElementsByName
    implements Iterable<XiNode>
{
    private final XiNode m_origin;
    private final String m_namespaceURI;
    private final String m_localName;

    public XiIterableChildAxisElementsByName(final XiNode origin, final String namespaceURI, final String localName)
    {
        m_origin = origin;
        m_namespaceURI = namespaceURI;
        m_localName = localName;
    }

    public Iterator<XiNode> iterator()
    {
        return new XiIteratorChildAxisElementsByName(m_origin, m_namespaceURI, m_localName);
    }
}
