/*
 * A text leaf whose content is a list of atoms, by default one empty untyped atomic; it has no
 * name or type, and setType does nothing. New nodes come from cloning a private prototype in
 * create, and copy reuses create with the same list. The string value and the rendered text are
 * both joined from that list, through two different helpers.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.io.ContentHandler;
import org.genxdm.typed.io.SequenceHandler;

final class TextNode extends LeafNode implements Cloneable
{
    @Override
    public final NodeKind getNodeKind()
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
    public String getStringValue()
    {
        return Nodes.joinC14N(value);
    }

    @Override
    public void setStringValue(String stringValue)
    {
        // A null string leaves the current value unchanged.
        if (stringValue != null)
        {
            // An XmlUntypedAtomic is itself a List<XmlAtom>, so it becomes the whole value.
            value = new XmlUntypedAtomic(stringValue);
        }
    }

    @Override
    public List<XmlAtom> getTypedValue()
    {
        return value;
    }

    @Override
    public void setTypedValue(List<XmlAtom> list)
    {
        if (list != null)
        {
            value = list;
        }
        else
        {
            // A null list resets to empty text rather than storing null.
            value = new XmlUntypedAtomic("");
        }
    }

    public MutableNode copy()
    {
        // The copy holds the same list object, not a duplicate.
        return create(value);
    }

    private TextNode()
    {
    }

    private static final TextNode prototype = new TextNode();

    List<XmlAtom> value = new XmlUntypedAtomic("");

    static TextNode create(List<XmlAtom> values)
    {
        try
        {
            TextNode n = (TextNode)prototype.clone();
            // With null, the clone keeps the field inherited from the prototype.
            if (values != null)
            {
                n.value = values;
            }
            return n;
        }
        catch (final CloneNotSupportedException cnse)
        {
            throw new RuntimeException();
        }
    }

    public void render(final ContentHandler handler)
    {
        handler.text(Nodes.joinCanonical(value));
    }

    @Override
    public void renderTyped(SequenceHandler<XmlAtom> handler)
    {
        handler.text(value);
    }
}
