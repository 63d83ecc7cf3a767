/*
 * Represents an attribute in the mutable tree as a qualified name, a list of atoms as its typed
 * value, and a type name. New nodes come from create or createLocal. Names in no namespace go to
 * createLocal, special or ID-typed names go to SpecialAttribute, and all others clone a shared
 * prototype and set its fields. setType keeps the value in step with the type by converting
 * between XmlID and untyped values as xs:ID is entered or left, and the type also chooses the DTD
 * kind used when rendering.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlID;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.DtdAttributeKind;

class AttributeNode extends LeafNode
implements Cloneable
{
    @Override
    public NodeKind getNodeKind()
    {
        return NodeKind.ATTRIBUTE;
    }

    @Override
    public boolean isAttribute()
    {
        return true;
    }

    @Override
    public String getLocalName()
    {
        return name.getLocalPart();
    }

    @Override
    public QName getName()
    {
        return name;
    }

    @Override
    public String getNamespaceURI()
    {
        final String uri = name.getNamespaceURI();
        // A null URI is reported as the empty string, the no-namespace form.
        return uri == null ? "" : uri;
    }

    @Override
    public String getStringValue()
    {
        // Computed from the typed value on each call rather than stored.
        return Nodes.joinC14N(typedValue);
    }


    @Override
    public List<XmlAtom> getTypedValue()
    {
        return typedValue;
    }

    @Override
    public QName getType()
    {
        return type;
    }

    @Override
    public void setStringValue(final String s)
    {
        // Only the value changes; the type name is left as it is.
        typedValue = new XmlUntypedAtomic(s);
    }

    @Override
    public void setTypedValue(final List<XmlAtom> value)
    {
        if (value == null)
        {
            // A null list becomes an untyped empty-string atom, so typedValue is non-null after
            // this call.
            typedValue = new XmlUntypedAtomic("");
        }
        else
        {
            typedValue = value;
        }
    }

    @Override
    public void setType(final QName QName)
    {
        // A null or unchanged type skips the switch, but the xs:ID check below still runs.
        if (QName != null && !QName.equals(type))
        {
            // Leaving xs:ID: fall back to an untyped value.
            if (type.equals(BuiltInSchema.SINGLETON.ID.getName()))
            {
                // Only the first atom's canonical form is kept, so a value with several atoms
                // shrinks to one.
                typedValue = new XmlUntypedAtomic(typedValue.get(0).getC14NForm());
            }
            type = QName;
        }

        // For xs:ID, turn the value into an XmlID.
        if (type.equals(BuiltInSchema.SINGLETON.ID.getName()))
        {
            if (typedValue != null && !(typedValue instanceof XmlID))
            {
                final String s = typedValue.get(0).getC14NForm();
                typedValue = new XmlID(s);
            }
        }
    }

    @Override
    public MutableNode copy()
    {
        // Goes through create, so the copy is routed to SpecialAttribute under the same rules as a
        // new node.
        return create(name, typedValue, type);
    }

    /**
     * if namespace, print the prefix; if no namespace, no prefix
     */
    @Override
    public void render(org.genxdm.io.ContentHandler handler)
    {
        // The value is flattened with the canonical join, not the C14N join used by
        // getStringValue.
        handler.attribute(name.getNamespaceURI(), name.getLocalPart(), getPrefix(), Nodes.joinCanonical(typedValue), getDtdAttributeKind());
    }


    /**
     * Maps the xs:ID and xs:IDREF types to their DTD attribute kinds.
     */
    private DtdAttributeKind getDtdAttributeKind()
    {
        if (type.equals(BuiltInSchema.SINGLETON.ID.getName()))
        {
            return DtdAttributeKind.ID;
        }
        if (type.equals(BuiltInSchema.SINGLETON.IDREF.getName()))
        {
            return DtdAttributeKind.IDREF;
        }
        // Every other type, including xs:untypedAtomic, renders as CDATA.
        return DtdAttributeKind.CDATA;
    }

    private String getPrefix()
    {
        // A name in no namespace is written without a prefix, even if its QName carries one.
        return name.getNamespaceURI() == null || name.getNamespaceURI().equals("") ? ""
            : name.getPrefix();
    }

    private static void checkName(final QName name)
    {
        final String uri = name.getNamespaceURI();

        // && binds tighter than ||. A name is rejected if it is in the xmlns namespace, or if its
        // URI is null or empty and its local part starts with "xmlns".
        if (uri != null && uri.equals("http://www.w3.org/2000/xmlns/") || (uri == null || uri.isEmpty())
                && name.getLocalPart().startsWith("xmlns"))
        {
            throw new IllegalArgumentException(
                                               "A namespace is not an attribute, despite all appearances to the contrary");
        }

        if (name.getLocalPart().equals(""))
        {
            throw new IllegalArgumentException("The empty string is not a legal attribute name");
        }

    }

    /**
     * Shared template cloned by create and createLocal. Its null typedValue carries into clones
     * when no value is given.
     */
    private static final AttributeNode PROTOTYPE = new AttributeNode();

    QName name;
    List<XmlAtom> typedValue;
    protected QName type;

    /**
     * Unlike the factories, this constructor neither checks the name nor consults
     * SpecialAttribute.
     */
    protected AttributeNode(final QName name, final XmlAtom typedValue, QName type)
    {
        PreCondition.assertNotNull(name);
        this.name = name;
        this.typedValue = typedValue;
        // Defaulting here and in the prototype gives setType and getDtdAttributeKind a non-null
        // type to call equals on.
        this.type = (type == null ? BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName() : type);
    }

    /**
     * This constructor is only called for the prototype. In which case, the
     * typedValue is not used.
     */
    private AttributeNode()
    {
        super();
        type = BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName();
        typedValue = null;
    }

    /**
     * This call is funneled to this method when the name is in the null
     * namespace.
     */
    static AttributeNode createLocal(final String localName, final List<XmlAtom> value, final QName type)
    {
        PreCondition.assertNotNull(localName, "name");
        // checkName runs only when validating is set.
        if (validating)
        {
            // The name is built with an empty URI and prefix, so only an empty local name or one
            // starting with xmlns is rejected here.
            checkName(new QName("", localName, ""));
        }
        try
        {
            // When SpecialAttribute.isIdType accepts the name and type, construction goes through SpecialAttribute and
            // the prototype is not used.
            if (SpecialAttribute.isIdType(localName, type))
            {
                return SpecialAttribute.create(new QName("", localName, ""), value, type);
            }
            // The clone starts with the prototype's untyped type and null value, and the steps
            // below override them.
            final AttributeNode a = (AttributeNode) PROTOTYPE.clone();
            a.name = new QName("", localName, "");
            if (value != null)
            {
                a.typedValue = value;
            }
            if (type != null)
            {
                a.type = type;
            }
            return a;
        }
        catch (final CloneNotSupportedException err)
        {
            // If cloning is refused, the caller receives null instead of an exception.
            return null;
        }
    }

    /**
     * This call is funneled to this method when the name is in a namespace.
     */
    static AttributeNode create(QName name, final List<XmlAtom> value, final QName type)
    {
        PreCondition.assertNotNull(name, "name");

        // An empty or whitespace-only URI counts as no namespace; createLocal then builds a QName
        // with an empty URI and drops the original prefix.
        if (name.getNamespaceURI() == null || name.getNamespaceURI().trim().isEmpty())
        {
            return createLocal(name.getLocalPart(), value, type);
        }

        if (validating)
        {
            PreCondition.assertNotNull(name.getLocalPart(), "localName");
            if (name.getNamespaceURI() == null)
            {
                name = new QName("", name.getLocalPart(), name.getPrefix());
            }
            checkName(name);
        }
        try
        {
            // Here the full QName decides, while createLocal asks SpecialAttribute.isIdType with
            // the local name and type.
            if (SpecialAttribute.isSpecialName(name))
            {
                return SpecialAttribute.create(name, value, type);
            }
            final AttributeNode a = (AttributeNode) PROTOTYPE.clone();
            a.name = name;
            if (type != null)
            {
                a.type = type;
            }
            if (value != null)
            {
                a.typedValue = value;
            }
            return a;
        }
        catch (final CloneNotSupportedException err)
        {
            return null;
        }
    }

    @Override
    public void renderTyped(
                            org.genxdm.typed.io.SequenceHandler<XmlAtom> handler)
    {
        // The atom list and type name are passed as they are, unlike render, which flattens the
        // value to text and maps the type to a DTD kind.
        handler.attribute(name.getNamespaceURI(), name.getLocalPart(), getPrefix(), typedValue, type);

    }
}
