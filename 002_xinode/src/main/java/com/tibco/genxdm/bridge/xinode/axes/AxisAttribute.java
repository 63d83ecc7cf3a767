/*
 * Presents a node's attribute axis, optionally extended with xml-namespace attributes found on its
 * ancestors. With the flag off, iteration is just the node's own attributes. With it on, a nested
 * iterator first yields the node's own attributes and then the matching attributes of each
 * ancestor. Each ancestor attribute is wrapped so that its parent appears to be the origin node.
 */
package com.tibco.genxdm.bridge.xinode.axes;

import com.tibco.genxdm.bridge.xinode.XiNodeWrapper;
import com.tibco.xml.data.primitive.XmlNodeTest;
import com.tibco.xml.datamodel.XiNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AxisAttribute
    implements Iterable<XiNode>
{
    private final XiNode m_origin;
    private final boolean m_includeInheritedXmlAttributes;


    public AxisAttribute(final XiNode origin, boolean includeInheritedXmlAttributes)
    {
        m_origin = origin;
        m_includeInheritedXmlAttributes = includeInheritedXmlAttributes;
    }

    public Iterator<XiNode> iterator()
    {
        if (!m_includeInheritedXmlAttributes)
        {
            return m_origin.getAttributes();
        } else
        {
            // A new iterator is built on every call, so the ancestor scan is repeated each time.
            return new AxisAttributeInheritedXml();
        }
    }

    //TODO change to eliminate dupes caused by attributes in the namespace, ie. xml:lang.
    class AxisAttributeInheritedXml implements Iterator<XiNode>
    {
        final Iterator<XiNode> mi_ownAttIterator;
        final Iterator<XiNode> mi_inherited;
        public AxisAttributeInheritedXml()
        {
            // The inherited part is gathered eagerly here. Attributes added to ancestors after
            // this point are not seen by this iterator.
            mi_ownAttIterator = m_origin.getAttributes();
            final List<XiNode> list = new ArrayList<XiNode>();
            // Walks from the parent up until getParentNode returns null. Nearer ancestors'
            // attributes are listed before those of more distant ones.
            for (XiNode parent = m_origin.getParentNode(); parent != null; parent = parent.getParentNode())
            {
                Iterator<XiNode> it = parent.getAttributes();
                while (it.hasNext())
                {
                    XiNode att = it.next();

                    // Only attributes in the XML namespace are carried down; every other ancestor
                    // attribute is skipped.
                    if ("http://www.w3.org/XML/1998/namespace".equals(att.getName().getNamespaceURI()))
                    {
                        //this is a bit of a fib, as technically these inherited attributes are
                        //not the children of the wrappedAttribute but rather the descendent of the
                        //parent element to which they're attached.
                        WrappedAttribute wrappedAtt = new WrappedAttribute(att, m_origin);
                        list.add(wrappedAtt);
                    }
                }

            }
            mi_inherited = list.iterator();
        }

        @Override
        public boolean hasNext()
        {
            // The node's own attributes are drained before any inherited one. hasNext and next
            // test the same condition, so they stay in step.
            if (!mi_ownAttIterator.hasNext())
            {
                return mi_inherited.hasNext();
            } else
            {
                return true;
            }
        }

        @Override
        public XiNode next()
        {
            if (!mi_ownAttIterator.hasNext())
            {
                return mi_inherited.next();
            } else
            {
                return mi_ownAttIterator.next();
            }
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("Remove not supported.");
        }

    }

    /**
     * Delegates to the wrapped attribute but replaces its parent with the origin element.
     */
    class WrappedAttribute extends XiNodeWrapper
    {
        final XiNode m_fauxParent;

        //TODO flesh this out so the ancestor axis extends back to the document node.
        public WrappedAttribute(XiNode att, XiNode fauxParent)
        {
            super(att);
            m_fauxParent = fauxParent;
        }


        public XiNode getParentNode()
        {
            return m_fauxParent;
        }

        /**
         * The parent axis starts at the faux parent's ancestor-or-self axis, so the walk includes
         * the origin element rather than the attribute's real owner.
         */
        public Iterator<XiNode> getParentAxis()
        {
            return m_fauxParent.getAncestorOrSelfAxis();
        }

        public Iterator<XiNode> getParentAxis(XmlNodeTest test)
        {
            return m_fauxParent.getAncestorOrSelfAxis(test);
        }
    }
}
