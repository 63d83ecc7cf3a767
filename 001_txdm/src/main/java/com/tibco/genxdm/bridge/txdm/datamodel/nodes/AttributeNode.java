/*
 * Models an attribute as a qualified name, a list of atoms holding its value and a type name. New
 * instances come from the static factories, which clone a shared prototype and then fill in the
 * name, value and type. Names in the xml or xsi namespaces, and unqualified names typed as xs:ID,
 * are routed to SpecialAttributeNode instead. setType keeps the value in step with ID typing.
 * render sends the canonical string with a DTD attribute kind, and renderTyped sends the atom list
 * with its type name.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.NodeKind;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlID;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.io.ContentHandler;
import org.genxdm.io.DtdAttributeKind;
import org.genxdm.typed.io.SequenceHandler;

class AttributeNode extends AbstractXmlNode implements Cloneable
{
    public NodeKind getNodeKind()
    {
        return NodeKind.ATTRIBUTE;
    }

    public boolean isAttribute()
    {
        return true;
    }

    public QName getName()
    {
        return name;
    }

    public String getLocalName()
    {
        return name.getLocalPart();
    }

    /**
     * A null namespace is reported as "", so callers can compare the result without a null check.
     */
    public String getNamespaceURI()
    {
        final String theURI = name.getNamespaceURI();
        if (theURI == null)
        {
            return "";
        }
        return theURI;
    }

    public String getStringValue()
    {
        // Builds the string from the canonical form of the stored atom list, so a typed value such
        // as an XmlID reads back as its lexical text.
        return NodeFactory.toC14NString(value);
    }

    public void setStringValue(String stringValue)
    {
        // Only the value is replaced and typeName is left as it is, so an ID-typed attribute holds
        // an untyped value until setType runs again.
        value = new XmlUntypedAtomic(stringValue);
    }

    public List<XmlAtom> getTypedValue()
    {
        return value;
    }

    public void setTypedValue(List<XmlAtom> list)
    {
        // A null list becomes an empty untyped atomic rather than null, so later value.get(0)
        // calls in setType still find an atom.
        if (list == null)
        {
            value = new XmlUntypedAtomic("");
        }
        else
        {
            value = list;
        }
    }

    public QName getType()
    {
        return typeName;
    }

    public void setType(QName type)
    {
        // A null type or the current type skips the reassignment, but the ID check below still
        // runs in both cases.
        if (type != null && !type.equals(typeName))
        {
            if (typeName.equals(BuiltInSchema.SINGLETON.ID.getName()))
            {
                // We are losing our ID-ness; must revert to untyped atomic.
                value = new XmlUntypedAtomic(value.get(0).getC14NForm());
            }
            typeName = type;
        }
        // The value is wrapped as XmlID whenever the type is ID, using only the first atom, for
        // example untyped "a1" becomes XmlID "a1". Calling setType(null) on an ID attribute
        // therefore re-wraps a value that setStringValue replaced.
        if (typeName.equals(BuiltInSchema.SINGLETON.ID.getName()))
        {
        	if (value != null)
        	{
        		if (!(value instanceof XmlID))
        		{
                    String c14NForm = value.get(0).getC14NForm();
            		value = new XmlID(c14NForm);
        		}
        	}
        }
    }

    public MutableNode copy()
    {
        // Goes back through create, so a copy of a special name is rebuilt as a
        // SpecialAttributeNode, and the same list object is handed to the new node.
        return create(name, value, typeName);
    }

    protected AttributeNode(final QName name, final XmlAtom atom, final QName type)
    {
        // The name is mandatory, and a null type falls back to xs:untypedAtomic, so typeName is
        // never null after construction.
        this.name = PreCondition.assertNotNull(name);
        this.value = atom;
        this.typeName = type == null ? BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName() : type;
    }

    private AttributeNode()
    {
        // Used only for the prototype: the name stays null and the value stays null until a
        // factory assigns them on the clone.
        this.typeName = BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName();
        this.value = null;
    }

    static AttributeNode createFromLocalName(String localName, List<XmlAtom> values, QName type)
    {
        // Builds a name with an empty namespace and an empty prefix, so any prefix the caller had
        // is not kept.
        PreCondition.assertNotNull(localName, "name");

        if (checksEnabled)
        {
            checkAttributeName(new QName("", localName, ""));
        }

        try
        {
            // An unqualified attribute typed xs:ID becomes special whatever its local name is.
            if (SpecialAttributeNode.matchesIdType(localName, type))
            {
                return SpecialAttributeNode.createSpecial(new QName("", localName, ""), values, type);
            }

            final AttributeNode a = (AttributeNode)prototype.clone();
            a.name = new QName("", localName, "");
            // Null values or a null type leave the prototype's defaults, which are a null value
            // and xs:untypedAtomic.
            if (values != null)
            {
                a.value = values;
            }
            if (type != null)
            {
                a.typeName = type;
            }
            return a;
        }
        catch (final CloneNotSupportedException cnse)
        {
            return null;
        }
    }

    static AttributeNode create(QName attrName, List<XmlAtom> values, QName type)
    {
        PreCondition.assertNotNull(attrName, "name");

        // A null or blank namespace, such as "  ", is handled as no namespace at all, and the
        // prefix is dropped.
        if (attrName.getNamespaceURI() == null || attrName.getNamespaceURI().trim().isEmpty())
        {
            return createFromLocalName(attrName.getLocalPart(), values, type);
        }

        if (checksEnabled)
        {
            PreCondition.assertNotNull(attrName.getLocalPart(), "localName");

            // valid only if namespace name is null
            if (attrName.getNamespaceURI() == null)
            {
                attrName = new QName("", attrName.getLocalPart(), attrName.getPrefix());
            }

            // Runs after the null check, so an xmlns-namespace name throws
            // IllegalArgumentException before any node is created.
            checkAttributeName(attrName);
        }

        try
        {
            // Only the fixed xml and xsi names are tested here, so a qualified name typed ID but
            // outside that set remains a plain AttributeNode.
            if (SpecialAttributeNode.isSpecialAttributeName(attrName))
            {
                return SpecialAttributeNode.createSpecial(attrName, values, type);
            }

            final AttributeNode a = (AttributeNode)prototype.clone();
            a.name = attrName;

            if (type != null)
            {
                a.typeName = type;
            }
            if (values != null)
            {
                a.value = values;
            }
            return a;
        }
        catch (final CloneNotSupportedException cnse)
        {
            return null;
        }
    }

    public void render(ContentHandler handler)
    {
        handler.attribute(name.getNamespaceURI(), name.getLocalPart(), resolvePrefix(), NodeFactory
            .toC14NString(value), attributeKind());
    }

    @Override
    public void renderTyped(SequenceHandler<XmlAtom> handler)
    {
        handler.attribute(name.getNamespaceURI(), name.getLocalPart(), resolvePrefix(), value, typeName);
    }

    /**
     * Unqualified names get "". Otherwise the parent must be a NamespaceScope in which the URI is
     * bound, and an unbound URI also yields "".
     */
    private String resolvePrefix()
    {
        if (name.getNamespaceURI() == null || name.getNamespaceURI().equals(""))
        {
            return "";
        }
        final String prefix = ((NamespaceScope)parent).getPrefix(name.getNamespaceURI());
        return (prefix == null) ? "" : prefix;
    }

    /**
     * Only ID and IDREF type names give those DTD kinds, and every other type, including
     * xs:untypedAtomic, is reported as CDATA.
     */
    private DtdAttributeKind attributeKind()
    {
        if (typeName.equals(BuiltInSchema.SINGLETON.ID.getName()))
        {
            return DtdAttributeKind.ID;

        }
        else if (typeName.equals(BuiltInSchema.SINGLETON.IDREF.getName()))
        {
            return DtdAttributeKind.IDREF;

        }
        else
        {
            return DtdAttributeKind.CDATA;
        }
    }

    private static void checkAttributeName(QName name)
    {
        final String uri = name.getNamespaceURI();
        // && binds tighter than ||, so this rejects the xmlns namespace, or a null or empty
        // namespace with a local name starting with "xmlns".
        if (uri != null && uri.equals("http://www.w3.org/2000/xmlns/") || (uri == null || uri.isEmpty())
            && name.getLocalPart().startsWith("xmlns"))
        {
            throw new IllegalArgumentException("A namespace is not an attribute, despite all appearances to the contrary");
        }
        // Checked after the namespace test, so a local name of "xmlnsX" with no namespace fails on
        // the first rule.
        if (name.getLocalPart().equals(""))
        {
            throw new IllegalArgumentException("The empty string is not a legal attribute name");
        }
    }

    /**
     * Template cloned by both factories; each clone starts with a null name, a null value and
     * xs:untypedAtomic.
     */
    private static final AttributeNode prototype = new AttributeNode();

    QName name;
    /**
     * Can be null when a factory received null values.
     */
    List<XmlAtom> value;
    /**
     * Never null: the constructors default it, and both the factories and setType only assign
     * non-null types.
     */
    protected QName typeName;
}
