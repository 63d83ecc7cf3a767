/*
 * Stores one namespace binding as a leaf node. The prefix is fixed at construction and the URI is
 * the mutable string value, and the constructor stores null for either as an empty string. The
 * typed value wraps the URI as an XmlString, a copy carries the same pair, and both render paths
 * emit the same namespace event.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlString;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Represents an XML namespace node.
 */
final class NamespaceNode
    extends LeafNode
{

    public NamespaceNode(final String prefix, final String uri)
    {
        this.prefix = prefix == null ? "" : prefix;
        this.value = uri == null ? "" : uri;
    }
    
    public final boolean isNamespace()
    {
        return true;
    }    
    
    public NodeKind getNodeKind()
    {
        return NodeKind.NAMESPACE;
    }    
    
    public QName getName()
    {
        return null;
    }    
    
    public String getLocalName()
    {
        return this.prefix;
    }
    
    public String getNamespaceURI()
    {
        return "";
    }    
    
    public String getStringValue()
    {
        return this.value;
    }
    
    public void setStringValue(String value)
    {
        // Unlike the constructor, this setter stores a null as null.
        this.value = value;
    }
    
    public XmlAtom getTypedValue()
    {
        return new XmlString(this.value);
    }    
    
    public void setTypedValue(List<XmlAtom> value)
    {
        // A null or empty list clears the URI to an empty string; otherwise only the first atom's
        // canonical form is kept and any later atoms are dropped.
        if (value == null || value.isEmpty())
        {
            this.value = "";
        }
        else
        {
            this.value = value.get(0).getC14NForm();
        }
    }
    
    public QName getType()
    {
        return null;
    }
    
    public void setType(QName type)
    {
        // nothing
    }
    
    public MutableNode copy()
    {
        return new NamespaceNode(this.prefix, this.value);
    }
    
    public void render(ContentHandler handler)
    {
        handler.namespace(this.prefix, this.value);
    }
    
    public void renderTyped(final SequenceHandler<XmlAtom> handler)
    {
        handler.namespace(this.prefix, this.value);
    }    
    
    private final String prefix;
    
    private String value;
}
