package com.tibco.genxdm.bridge.txdm.mutable;

import com.tibco.genxdm.bridge.txdm.datamodel.OoOO.Q;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.mutable.NodeFactory;

/**
 * Every node is built through the static factories on Q. This class only turns the name parts into
 * QNames.
 */
final class TxdmNodeFactory
        implements NodeFactory<XmlTreeNode>
{
    public XmlTreeNode createAttribute(final String namespaceURI, final String localPart, final String prefix, final String value)
    {
        // QName's three-argument constructor rejects a null prefix. A missing prefix therefore
        // takes the two-argument form, which supplies the default prefix.
        if (prefix == null)
        {
            return Q.super__6(new QName(namespaceURI, localPart), value);
        }
        else
        {
            return Q.super__6(new QName(namespaceURI, localPart, prefix), value);
        }
    }

    public XmlTreeNode createComment(final String value)
    {
        return Q.super__10(value);
    }

    public XmlTreeNode createDocument(final URI base, final String root)
    {
        return Q.super__3(base);
    }

    /**
     * The prefix is handled the same way as in createAttribute.
     */
    public XmlTreeNode createElement(final String namespaceURI, final String localPart, final String prefix)
    {
        if (prefix == null)
        {
            return Q.super__4(new QName(namespaceURI, localPart));
        }
        else
        {
            return Q.super__4(new QName(namespaceURI, localPart, prefix));
        }
    }

    public XmlTreeNode createProcessingInstruction(final String target, final String value)
    {
        return Q.Ó00000(target, value);
    }

    public XmlTreeNode createText(final String value)
    {
        return Q.Ò00000(value);
    }
}
