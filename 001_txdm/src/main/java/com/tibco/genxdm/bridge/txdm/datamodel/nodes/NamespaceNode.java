/*
 * Represents a namespace binding, where localName holds the prefix and value holds the URI. Null
 * arguments become "", so neither field is ever null. The node has no QName, no namespace URI of
 * its own and no type, and type changes are ignored. Both render methods pass the prefix and URI
 * to the handler's namespace call.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlString;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

final class NamespaceNode extends AbstractXmlNode
{
    @Override
    public boolean isNamespace()
    {
        return true;
    }

    @Override
    public NodeKind getNodeKind()
    {
        return NodeKind.NAMESPACE;
    }

    @Override
    public QName getName()
    {
        return null;
    }

    @Override
    public String getLocalName()
    {
        return localName;
    }

    @Override
    public String getNamespaceURI()
    {
        // This is the node's own namespace, which is always empty; the bound URI is the string
        // value.
        return "";
    }

    @Override
    public String getStringValue()
    {
        return value;
    }

    @Override
    public void setStringValue(String value)
    {
        this.value = value;
    }

    @Override
    public XmlAtom getTypedValue()
    {
        // Builds a new XmlString on every call, so changing the result does not touch the node.
        return new XmlString(this.value);
    }

    @Override
    public void setTypedValue(List<XmlAtom> list)
    {
        // Only the first atom's canonical form is kept, and a null or empty list clears the URI to
        // "".
        if (list != null && !list.isEmpty())
        {
            value = list.get(0).getC14NForm();
        }
        else
        {
            value = "";
        }
    }

    @Override
    public QName getType()
    {
        return null;
    }

    @Override
    public void setType(QName name)
    {
        // nothing
    }

    @Override
    public MutableNode copy()
    {
        return new NamespaceNode(localName, value);
    }

    public NamespaceNode(String localName, String value)
    {
        this.localName = (localName == null) ? "" : localName;
        this.value = (value == null) ? "" : value;
    }

    /**
     * Final, so a node's prefix cannot change after construction; copy is the only way to get
     * another binding.
     */
    private final String localName;
    private String value;

    public void render(final ContentHandler handler)
    {
        handler.namespace(localName, value);
    }

    @Override
    public void renderTyped(SequenceHandler<XmlAtom> handler)
    {
        handler.namespace(localName, value);
    }
}
