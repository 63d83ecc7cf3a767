/*
 * Base for nodes whose value is a plain string. The typed value is always a new untyped atomic
 * built from that string. The type is always null, and setType and setTypedValue ignore their
 * input. renderTyped passes its handler to the subclass's render, so typed and untyped output are
 * the same. The final methods fix this behaviour for every subclass.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.typed.io.SequenceHandler;

abstract class ValueNode extends AbstractXmlNode
{
    ValueNode(final String theValue)
    {
        this.stringValue = theValue;
    }

    @Override
    public String getNamespaceURI()
    {
        // Returns null, unlike NamespaceNode, which returns "".
        return null;
    }

    @Override
    public final String getStringValue()
    {
        return stringValue;
    }

    @Override
    public final void setStringValue(String stringValue)
    {
        this.stringValue = stringValue;
    }

    @Override
    public final XmlAtom getTypedValue()
    {
        // Built anew on each call, so a null string value gives an untyped atomic wrapping null.
        return new XmlUntypedAtomic(stringValue);
    }

    @Override
    public final QName getType()
    {
        return null;
    }

    @Override
    public final void setType(QName name)
    {
        // nothing
    }

    @Override
    public final void setTypedValue(List<XmlAtom> list)
    {
        // nothing
    }

    @Override
    public final void renderTyped(SequenceHandler<XmlAtom> handler)
    {
        render(handler);
    }

    protected String stringValue;
}
