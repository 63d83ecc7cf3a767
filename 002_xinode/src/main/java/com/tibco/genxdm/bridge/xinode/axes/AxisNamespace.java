/*
 * Exposes a node's namespace axis. iterator() returns the origin's own namespace iterator
 * directly. The nested XmlNamespaceWrapperIterable is a one-shot iterator that reports a newly
 * created xml prefix binding first and then delegates to a wrapped iterator. It also serves as its
 * own Iterable.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class AxisNamespace
    implements Iterable<XiNode>
{
    private final XiNode m_origin;

    public AxisNamespace(final XiNode origin)
    {
        m_origin = origin;
    }

    class XmlNamespaceWrapperIterable implements Iterator<XiNode>,
                                                        Iterable<XiNode>
    {
        Iterator<XiNode> m_namespaceIterator;

        /**
         * This flag is set by the first next(). Until then hasNext is true even when the wrapped
         * iterator is null or empty.
         */
        boolean m_usedXmlNamespace = false;

        public XmlNamespaceWrapperIterable(Iterator<XiNode> namespaceIterator) {
            this.m_namespaceIterator = namespaceIterator;
        }

        public boolean hasNext()
        {
            if (!m_usedXmlNamespace)
            {
                return true;
            } else
            {
                if (m_namespaceIterator == null || !m_namespaceIterator.hasNext())
                {
                    return false;
                } else
                {
                    return true;
                }
            }
        }

        public XiNode next()
        {
            if (!m_usedXmlNamespace)
            {
                m_usedXmlNamespace = true;

                // the xml prefix binding is always reported first
                XiNode xmlNsNode = XiFactoryFactory.newInstance().createNamespace("xml", "http://www.w3.org/XML/1998/namespace");

                // The first next() also sets the created binding on the origin node, so iterating
                // changes the origin.
                m_origin.setNamespace(xmlNsNode);

                return xmlNsNode;
            }

            // After the xml binding has been returned, a null wrapped iterator has nothing more to
            // give.
            if (m_namespaceIterator == null) {
                throw new NoSuchElementException("no more namespaces");
            }

            return (XiNode)m_namespaceIterator.next();
        }

        public void remove()
        {
            throw new UnsupportedOperationException(
                    "remove not supported for XmlNamespaceWrapperIterable");
        }

        public Iterator<XiNode> iterator()
        {
            // Returns itself, so a second loop continues from the current position instead of
            // restarting.
            return this;
        }
    }

    public Iterator<XiNode> iterator()
    {
        return m_origin.getNamespaces();
    }
}
