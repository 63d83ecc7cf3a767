/*
 * Creates new nodes for the mutable context by handing each request to a static factory on Nodes.
 * For elements and attributes it first assembles a QName from the namespace, local part and
 * optional prefix.
 */
package com.tibco.genxdm.bridge.txdm.mutable;

import com.tibco.genxdm.bridge.txdm.datamodel.tree.Nodes;
import com.tibco.genxdm.bridge.txdm.datamodel.XmlTreeNode;

import java.net.URI;

import javax.xml.namespace.QName;

import org.genxdm.mutable.NodeFactory;

/**
 * Every node is built through the static factories on Nodes. This class only turns the name parts into
 * QNames.
 */
final class TxdmNodeFactory
        implements NodeFactory<XmlTreeNode>
{
    public XmlTreeNode createAttribute(final String namespaceURI, final String localPart, final String prefix, final String value)
    {
        // A null prefix takes the two-argument QName constructor, which gives the default empty
        // prefix. The three-argument constructor would throw IllegalArgumentException on a null
        // prefix.
        if (prefix == null)
        {
            return Nodes.forNameValue(new QName(namespaceURI, localPart), value);
        }
        else
        {
            return Nodes.forNameValue(new QName(namespaceURI, localPart, prefix), value);
        }
    }

    public XmlTreeNode createComment(final String value)
    {
        return Nodes.forLocal(value);
    }

    public XmlTreeNode createDocument(final URI base, final String root)
    {
        return Nodes.forUri(base);
    }

    public XmlTreeNode createElement(final String namespaceURI, final String localPart, final String prefix)
    {
        // Prefix handling is the same as in createAttribute, so a null prefix here also yields the
        // empty default prefix instead of an exception.
        if (prefix == null)
        {
            return Nodes.forName(new QName(namespaceURI, localPart));
        }
        else
        {
            return Nodes.forName(new QName(namespaceURI, localPart, prefix));
        }
    }

    public XmlTreeNode createProcessingInstruction(final String target, final String value)
    {
        return Nodes.forProcessingInstruction(target, value);
    }

    public XmlTreeNode createText(final String value)
    {
        return Nodes.forText(value);
    }
}
