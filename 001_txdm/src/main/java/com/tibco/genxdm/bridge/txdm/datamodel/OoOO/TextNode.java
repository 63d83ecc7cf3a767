package com.tibco.genxdm.bridge.txdm.datamodel.OoOO;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

/**
 * Text node. Its value is a list of atoms; the string value joins their canonical forms with
 * single spaces.
 */
final class TextNode extends LeafNode
{
    private List<XmlAtom> value;

    private TextNode(final List<XmlAtom> value)
    {
        this.value = value;
    }

    /**
     * A null value becomes an empty untyped atom.
     */
    static TextNode create(final List<XmlAtom> value)
    {
        return new TextNode(value != null ? value : new XmlUntypedAtomic(""));
    }

    @Override
    public NodeKind getNodeKind()
    {
        return NodeKind.TEXT;
    }

    @Override
    public boolean isText()
    {
        return true;
    }

    @Override
    public QName getName()
    {
        return null;
    }

    @Override
    public String getLocalName()
    {
        return null;
    }

    @Override
    public String getNamespaceURI()
    {
        return null;
    }

    @Override
    public String getStringValue()
    {
        return Nodes.joinC14N(value);
    }

    @Override
    public List<XmlAtom> getTypedValue()
    {
        return value;
    }

    @Override
    public QName getType()
    {
        return null;
    }

    @Override
    public void setStringValue(final String stringValue)
    {
        value = new XmlUntypedAtomic(stringValue == null ? "" : stringValue);
    }

    @Override
    public void setTypedValue(final List<XmlAtom> list)
    {
        value = list != null ? list : new XmlUntypedAtomic("");
    }

    @Override
    public void setType(final QName type)
    {
        // nothing
    }

    /**
     * The copy shares this node's value list.
     */
    @Override
    public CopyableNode copy()
    {
        return create(value);
    }

    @Override
    public void render(final ContentHandler handler)
    {
        handler.text(Nodes.joinCanonical(value));
    }

    @Override
    public void renderTyped(final SequenceHandler<XmlAtom> handler)
    {
        handler.text(value);
    }
}
