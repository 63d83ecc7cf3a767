/*
 * Handles the xml and xsi attributes with fixed meanings (xml:base, lang, id and space, and
 * xsi:nil, type, noNamespaceSchemaLocation and schemaLocation), plus any unqualified attribute
 * typed xs:ID. createSpecial clones a private prototype, sets one kind flag from the name or the
 * ID type, replaces the type with that kind's default, and then turns an untyped value into a
 * matching typed atom through convertUntypedValue. The flags answer the SpecialAttributes queries,
 * and base, lang and space are also marked heritable. getBaseURI uses an xml:base value and
 * otherwise asks the parent.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.nodes;

import com.tibco.genxdm.bridge.txdm.datamodel.SpecialAttributes;

import java.net.URI;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.XmlAnyURI;
import org.genxdm.bridgekit.atoms.XmlAtom;
import org.genxdm.bridgekit.atoms.XmlBoolean;
import org.genxdm.bridgekit.atoms.XmlID;
import org.genxdm.bridgekit.atoms.XmlLanguage;
import org.genxdm.bridgekit.atoms.XmlQName;
import org.genxdm.bridgekit.atoms.XmlUntypedAtomic;
import org.genxdm.bridgekit.xs.BuiltInSchema;
import org.genxdm.exceptions.PreCondition;

class SpecialAttributeNode extends AttributeNode implements SpecialAttributes, Cloneable
{
    @Override
    public boolean isSpecialAttribute()
    {
        return true;
    }

    @Override
    public boolean isHeritable()
    {
        return heritable;
    }

    @Override
    public boolean isXMLBase()
    {
        return xmlBase;
    }

    @Override
    public boolean isXMLLang()
    {
        return xmlLang;
    }

    @Override
    public boolean isXMLId()
    {
        return xmlId;
    }

    @Override
    public boolean isXMLSpace()
    {
        return xmlSpace;
    }

    @Override
    public boolean isXSINil()
    {
        return xsiNil;
    }

    @Override
    public boolean isXSIType()
    {
        return xsiType;
    }

    @Override
    public boolean isXSINoNamespaceSchemaLocation()
    {
        return xsiNoNamespaceSchemaLocation;
    }

    @Override
    public boolean isXSISchemaLocation()
    {
        return xsiSchemaLocation;
    }

    @Override
    public URI getBaseURI()
    {
        // The own URI is used only when the value was converted to XmlAnyURI. Otherwise the parent
        // decides, so a parent must be set before this is called.
        if (xmlBase && value instanceof XmlAnyURI)
        {
            return ((XmlAnyURI)value).getURI();
        }
        return parent.getBaseURI();
    }

    private SpecialAttributeNode()
    {
        // The placeholder name is overwritten by createSpecial on every clone, and the value
        // starts as null.
        super(new QName("", "INVALID", ""), null, BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName());
    }

    private static final SpecialAttributeNode prototype = new SpecialAttributeNode();

    static boolean matchesIdType(String localName, QName type)
    {
        // localName is not consulted: the result is true only when the type equals xs:ID, and a
        // null type gives false.
        if (type != null)
        {
            if (type.equals(ID_TYPE))
            {
                return true;
            }
        }

        return false;
    }

    static boolean isSpecialAttributeName(QName name)
    {
        final String uri = name.getNamespaceURI();
        // A null or blank namespace never matches. For example {xml}base and {xsi}nil are true,
        // while {xsi}base and an unqualified "id" are false.
        if (uri != null && !uri.trim().isEmpty())
        {
            if (uri.equals(XMLConstants.XML_NS_URI))
            {
                final String localName = name.getLocalPart();
                if (localName.equals(BASE_NAME))
                {
                    return true;
                }
                else if (localName.equals(ID_NAME))
                {
                    return true;
                }
                else if (localName.equals(LANG_NAME))
                {
                    return true;
                }
                else if (localName.equals(SPACE_NAME))
                {
                    return true;
                }
            }
            else if (uri.equals(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI))
            {
                final String localName = name.getLocalPart();
                if (localName.equals(NIL_NAME))
                {
                    return true;
                }
                else if (localName.equals(TYPE_NAME))
                {
                    return true;
                }
                else if (localName.equals(NO_NAMESPACE_SCHEMA_LOCATION_NAME))
                {
                    return true;
                }
                else if (localName.equals(SCHEMA_LOCATION_NAME))
                {
                    return true;
                }
            }
        }

        return false;
    }

    static AttributeNode createSpecial(QName name, List<XmlAtom> values, QName type)
    {
        PreCondition.assertNotNull(name, "name");
        // Fails unless the name is one of the fixed special names or the type is xs:ID, the same
        // cases the factories route here.
        PreCondition.assertTrue(SpecialAttributeNode.isSpecialAttributeName(name)
            || SpecialAttributeNode.matchesIdType(name.getLocalPart(), type));

        try
        {
            // Every flag is false on the prototype, so each clone starts with no kind set before
            // the branches below pick one.
            SpecialAttributeNode a = (SpecialAttributeNode)prototype.clone();
            a.name = name;
            if (type != null)
            {
                a.typeName = type;
            }
            if (values != null)
            {
                a.value = values;
            }

            // Branches test the local name, base and lang also require the xml namespace, and the
            // first match wins. Except for xml:space, each branch overrides the caller's type with
            // the kind's default.
            final String localName = name.getLocalPart();
            final boolean xmlNamespace = XMLConstants.XML_NS_URI.equals(name.getNamespaceURI());

            // Example: an unqualified "base" typed xs:ID fails this test and the next one, then
            // lands in the ID branch through its type.
            if (xmlNamespace && localName.equals(BASE_NAME))
            {
                a.xmlBase = true;
                a.heritable = true;

                // Default primitive datatype for this non-schema-validated
                // attribute is any URI
                a.typeName = ANY_URI_TYPE;
            }
            else if (xmlNamespace && localName.equals(LANG_NAME))
            {
                a.xmlLang = true;
                a.heritable = true;

                // Default primitive datatype for this non-schema-validated
                // attribute is language
                a.typeName = LANGUAGE_TYPE;
            }
            else if (localName.equals(ID_NAME) || (type != null && type.equals(ID_TYPE)))
            {
                // Reached by xml:id and by any ID-typed attribute that did not match base or lang,
                // for example an unqualified "nil" typed ID, because this test comes before the
                // nil branch.
                a.xmlId = true;

                // Default primitive datatype for this non-schema-validated
                // attribute is ID
                a.typeName = ID_TYPE;
            }
            else if (localName.equals(SPACE_NAME))
            {
                // The only branch that leaves typeName alone, so xml:space keeps the caller's type
                // or xs:untypedAtomic.
                a.xmlSpace = true;
                a.heritable = true;
            }
            else if (localName.equals(NIL_NAME))
            {
                // The remaining branches test only the local name; the earlier routing has already
                // limited them to the xsi namespace or to the xml:space and xml:id cases.
                a.xsiNil = true;

                // Default primitive datatype for this non-schema-validated
                // attribute is boolean
                a.typeName = BOOLEAN_TYPE;
            }
            else if (localName.equals(TYPE_NAME))
            {
                a.xsiType = true;

                // Default primitive datatype for this non-schema-validated
                // attribute is QName
                a.typeName = QNAME_TYPE;
            }
            else if (localName.equals(NO_NAMESPACE_SCHEMA_LOCATION_NAME))
            {
                a.xsiNoNamespaceSchemaLocation = true;

                // Default primitive datatype for
                // noNamespaceSchemaLocation is any URI
                a.typeName = ANY_URI_TYPE;
            }
            else if (localName.equals(SCHEMA_LOCATION_NAME))
            {
                // The type is a locally defined list type, not one from BuiltInSchema.
                a.xsiSchemaLocation = true;

                // Default datatype for schemaLocation is a list of any URI
                a.typeName = LIST_OF_ANY_URI_TYPE;
            }

            // Only untyped values are converted. A typed list from the caller is kept even if it
            // does not fit the new default type, and a null value is left as null.
            if (a.value instanceof XmlUntypedAtomic)
            {
                convertUntypedValue(a);
            }

            return a;
        }
        catch (final CloneNotSupportedException cnse)
        {
            return null;
        }
    }

    /**
     * Each flag is tested on its own, but createSpecial sets at most one kind flag, so at most one
     * conversion applies.
     */
    static void convertUntypedValue(SpecialAttributeNode a)
    {
        if (a.value instanceof XmlUntypedAtomic)
        {
            // Only the first atom's canonical form is used as input for every conversion.
            String c14NForm = a.value.get(0).getC14NForm();
            if (a.xmlBase)
            {
                // URI.create throws IllegalArgumentException for text that is not a valid URI, so
                // a malformed xml:base fails node creation.
                a.value = new XmlAnyURI(URI.create(c14NForm));
            }
            if (a.xmlLang)
            {
                // TODO: Validate the string
                a.value = new XmlLanguage(c14NForm);
            }
            if (a.xmlId)
            {
                a.value = new XmlID(c14NForm);
            }
            if (a.xmlSpace)
            {
                // TODO: Validate the string
            }
            if (a.xsiNil)
            {
                // Boolean.valueOf gives true only for "true" in any case; "1" is also true, and
                // surrounding whitespace is ignored.
                a.value = XmlBoolean.valueOf(Boolean.valueOf(c14NForm.trim()) || "1".equals(c14NForm.trim()));
            }
            if (a.xsiType)
            {
                //Only process if a namespace scope is available.
                //This can happen when the attribute is created
                //before it is added to an element.
                if (a.getParentNode() != null)
                {
                    String prefix = null;
                    String localName = null;
                    String nsURI = null;
                    // Example: "xs:int" splits into prefix "xs" and local name "int", with the URI
                    // resolved through the parent. A value with no colon or with a leading colon
                    // stays untyped.
                    int i = c14NForm.indexOf(":");
                    if (i > 0)
                    {
                        prefix = c14NForm.substring(0, i);
                        localName = c14NForm.substring(i + 1);
                        nsURI = ((NamespaceContext)a.getParentNode()).getNamespaceURI(prefix);
                        a.value = new XmlQName(nsURI, localName, prefix);
                    }
                }
            }
            if (a.xsiNoNamespaceSchemaLocation)
            {
                a.value = new XmlAnyURI(URI.create(c14NForm));
            }
            if (a.xsiSchemaLocation)
            {
                // value is kept as is
            }
        }
    }

    /**
     * Kind flags are set only in createSpecial, and base, lang and space also set heritable.
     */
    private boolean xmlBase;
    private boolean xmlLang;
    private boolean xmlSpace;
    private boolean heritable;
    private boolean xmlId;
    private boolean xsiNil;
    private boolean xsiType;
    private boolean xsiNoNamespaceSchemaLocation;
    private boolean xsiSchemaLocation;

    private static final String BASE_NAME = "base";
    private static final String LANG_NAME = "lang";
    private static final String ID_NAME = "id";
    private static final String SPACE_NAME = "space";
    private static final String NIL_NAME = "nil";
    private static final String TYPE_NAME = "type";
    private static final String NO_NAMESPACE_SCHEMA_LOCATION_NAME = "noNamespaceSchemaLocation";
    private static final String SCHEMA_LOCATION_NAME = "schemaLocation";

    private static final QName ANY_URI_TYPE = BuiltInSchema.SINGLETON.ANY_URI.getName();
    private static final QName LIST_OF_ANY_URI_TYPE = new QName("http://genxdm.org/typed/local-types", "list-of-any-uri");

    private static final QName BOOLEAN_TYPE = BuiltInSchema.SINGLETON.BOOLEAN.getName();
    private static final QName ID_TYPE = BuiltInSchema.SINGLETON.ID.getName();
    private static final QName QNAME_TYPE = BuiltInSchema.SINGLETON.QNAME.getName();
    private static final QName LANGUAGE_TYPE = BuiltInSchema.SINGLETON.LANGUAGE.getName();
}
