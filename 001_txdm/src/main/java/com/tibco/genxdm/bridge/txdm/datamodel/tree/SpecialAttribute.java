/*
 * Builds attribute nodes for xml:base, xml:lang, xml:id and xml:space, the four xsi attributes,
 * and any attribute typed xs:ID, with flags that tell callers which role each plays. create clones
 * a shared prototype, sets the name, type and value, picks a role from the local name, and forces
 * the matching schema type. When the value is untyped atomic, create passes it to convertValue,
 * which parses the text into a typed atom. getBaseURI then answers from the URI of an xml:base
 * attribute and otherwise defers to the owning element.
 */
package com.tibco.genxdm.bridge.txdm.datamodel.tree;

import com.tibco.genxdm.bridge.txdm.datamodel.SpecialAttributes;

import java.net.URI;
import java.util.List;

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

/**
 * Represents this XML special attributes:<br>
 * <ul>
 * <li><code>xml:base</code></li>
 * <li><code>xml:id</code></li>
 * <li><code>xml:lang</code></li>
 * <li><code>xml:space</code></li>
 * <li><code>xsi:nil</code>, <code>xsi:type</code>, <code>xsi:noNamespaceSchemaLocation</code> and <code>xsi:schemaLocation</code></li>
 * <li>any attribute considered to be of the xs:ID type.</li>
 * </ul>
 * This is a prototypical singleton, with an instance handed back via creation if the attribute is a Special Attribute of the above kinds managed
 * by {@link #create(QName, List, QName)}.
 */
class SpecialAttribute
    extends AttributeNode
    implements SpecialAttributes, Cloneable
{

    @Override
    public boolean isSpecialAttribute()
    {
        return true;
    }

    /**
     * True for xml:base, xml:lang and xml:space, as set in create.
     */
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
        // Only an xml:base whose value is an XmlAnyURI supplies its own URI. Otherwise the parent
        // answers.
        if (xmlBase && (typedValue instanceof XmlAnyURI))
        {
            URI uri = ((XmlAnyURI) typedValue).getURI();
            // The owning element's base already includes this value, so a relative URI is
            // resolved against the base of that element's parent.
            if (!uri.isAbsolute() && (parent != null) && (parent.parent != null))
            {
                URI parentBase = parent.parent.getBaseURI();
                if (parentBase != null)
                {
                    return parentBase.resolve(uri);
                }
            }
            return uri;
        }
        // Any other special attribute, or an xml:base whose value is not an XmlAnyURI, reports the
        // owning element's base, which needs a non-null parent.
        return parent.getBaseURI();
    }        

    /**
     * Has every flag false and an untyped-atomic type, so each clone starts with no role until
     * create picks one.
     */
    private static final SpecialAttribute PROTOTYPE = new SpecialAttribute();

    /**
     * create sets at most one role flag per instance, and heritable accompanies base, lang and
     * space.
     */
    private boolean xmlBase, xmlLang, xmlSpace, heritable, xmlId, xsiNil, xsiType, xsiNoNamespaceSchemaLocation, xsiSchemaLocation;

    private static final String LOCAL_BASE = "base";

    private static final String LOCAL_LANG = "lang";

    private static final String LOCAL_ID = "id";

    private static final String LOCAL_SPACE = "space";

    private static final String LOCAL_NIL = "nil";

    private static final String LOCAL_TYPE = "type";

    private static final String LOCAL_NO_NAMESPACE_SCHEMA_LOCATION = "noNamespaceSchemaLocation";

    private static final String LOCAL_SCHEMA_LOCATION = "schemaLocation";

    /**
     * Used only to build PROTOTYPE; other instances come from cloning it.
     */
    private SpecialAttribute()
    {
        // prototype
        super(new QName("", "INVALID", ""), null /*value */, BuiltInSchema.SINGLETON.UNTYPED_ATOMIC.getName());
    }

    /**
     * Tests whether the supplied type name is xs:ID.
     * 
     * @param localName
     * @param typeName
     * @return true if the type name is xs:ID
     */
    static boolean isIdType(final String localName, final QName typeName)
    {
        // Decides from the type name alone, and a null type name gives false.
        if (typeName != null)
        {
            if (typeName.equals(ID_TYPE))
            {
                return true;
            }
        }
        return false;
    }

    static boolean isSpecialName(final QName qname)
    {
        // Matches an exact namespace URI plus local part: base, id, lang or space in the XML
        // namespace, and nil, type, noNamespaceSchemaLocation or schemaLocation in the XML Schema
        // instance namespace. A null or blank namespace always fails, so an unprefixed attribute
        // named id is special only if it is typed xs:ID.
        String namespaceURI = qname.getNamespaceURI();
        if (namespaceURI == null || namespaceURI.trim().isEmpty())
        {
            return false;
        }
        if (namespaceURI.equals("http://www.w3.org/XML/1998/namespace"))
        {
            String localName = qname.getLocalPart();
            if (localName.equals(LOCAL_BASE) || localName.equals(LOCAL_ID) || localName.equals(LOCAL_LANG) || localName.equals(LOCAL_SPACE))
            {
                return true;
            }
        }
        else if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema-instance"))
        {
            String localName = qname.getLocalPart();
            if (localName.equals(LOCAL_NIL) || localName.equals(LOCAL_TYPE) || localName.equals(LOCAL_NO_NAMESPACE_SCHEMA_LOCATION)
                    || localName.equals(LOCAL_SCHEMA_LOCATION))
            {
                return true;
            }
        }
        return false;
    }

    static AttributeNode create(QName attrName, List<XmlAtom> value, QName typeName)
    {
        PreCondition.assertNotNull(attrName, "name");
        
        // A name that is neither special nor typed xs:ID fails this precondition before any clone
        // is made.
        PreCondition.assertTrue(isSpecialName(attrName) || isIdType(attrName.getLocalPart(), typeName));
        
        try
        {
            // The clone copies the prototype's fields, so the name, type and value set next change
            // the copy only.
            SpecialAttribute attr = (SpecialAttribute)PROTOTYPE.clone();
            attr.name = attrName;
            // A null typeName or value keeps what the prototype carries; the role branches below
            // may overwrite the type anyway.
            if (typeName != null)
            {
                attr.type = typeName;
            }
            if (value != null)
            {
                attr.typedValue = value;
            }
            // Branches test the local part, base and lang also require the xml namespace, and the
            // first match wins. For example, an xs:ID-typed attribute named "nil" becomes xmlId,
            // not xsiNil.
            String local = attrName.getLocalPart();
            boolean xmlNamespace = "http://www.w3.org/XML/1998/namespace".equals(attrName.getNamespaceURI());
            if (xmlNamespace && local.equals(LOCAL_BASE))
            {
                attr.xmlBase = true;
                attr.heritable = true;
                attr.type = ANY_URI_TYPE;
            }
            else if (xmlNamespace && local.equals(LOCAL_LANG))
            {
                attr.xmlLang = true;
                attr.heritable = true;
                attr.type = LANGUAGE_TYPE;
            }
            else if (local.equals(LOCAL_ID) || ((typeName != null) && typeName.equals(ID_TYPE)))
            {
                attr.xmlId = true;
                attr.type = ID_TYPE;
            }
            else if (local.equals(LOCAL_SPACE))
            {
                attr.xmlSpace = true;
                attr.heritable = true;
            }
            else if (local.equals(LOCAL_NIL))
            {
                attr.xsiNil = true;
                attr.type = BOOLEAN_TYPE;
            }
            else if (local.equals(LOCAL_TYPE))
            {
                attr.xsiType = true;
                attr.type = QNAME_TYPE;
            }
            else if (local.equals(LOCAL_NO_NAMESPACE_SCHEMA_LOCATION))
            {
                attr.xsiNoNamespaceSchemaLocation = true;
                attr.type = ANY_URI_TYPE;
            }
            else if (local.equals(LOCAL_SCHEMA_LOCATION))
            {
                attr.xsiSchemaLocation = true;
                attr.type = LIST_OF_ANY_URI_TYPE;
            }
            // convertValue runs only for an untyped value here, so a value that is already typed
            // stays as supplied, even for xml:base.
            if (attr.typedValue instanceof XmlUntypedAtomic)
            {
                convertValue(attr);
            }

            return attr;
        }
        catch (CloneNotSupportedException e)
        {
            // This shouldn't happen, but just get out.
            return null;
        }
    }

    /**
     * Parses the canonical text of the first atom according to whichever role flag is set; the
     * flags are tested independently, but create sets at most one. When the value is not untyped,
     * only xml:base is touched.
     */
    static void convertValue(SpecialAttribute attr)
    {
        if (attr.typedValue instanceof XmlUntypedAtomic)
        {
            String stringValue = attr.typedValue.get(0).getC14NForm();

            if (attr.xmlBase)
            {
                // URI.create throws IllegalArgumentException for text that is not a valid URI,
                // such as text holding a space.
                attr.typedValue = new XmlAnyURI(URI.create(stringValue));
            }
            if (attr.xmlLang)
            {
                attr.typedValue = new XmlLanguage(stringValue);
            }
            if (attr.xmlId)
            {
                attr.typedValue = new XmlID(stringValue);
            }
            if (attr.xmlSpace)
            {
            }
            if (attr.xsiNil)
            {
                // After trimming whitespace, "1" or "true" in any case, such as "TRUE", yields
                // true. Any other text yields false.
                String trimmed = stringValue.trim();
                attr.typedValue = XmlBoolean.valueOf(trimmed.equals("1") || Boolean.parseBoolean(trimmed));
            }
            // Resolving an xsi:type prefix needs the owning element, cast here to ElementNode;
            // without a parent the value stays untyped. For "xs:int" on an element that binds xs,
            // ix is 2, the prefix is "xs", the local name is "int", and the URI comes from that
            // element's lookup. Text with no colon, or with one at index 0, also stays untyped.
            if (attr.xsiType && (attr.getParentNode() != null))
            {
                String prefix, localName, uri;
                int ix = stringValue.indexOf(":");
                prefix = localName = uri = null;
                if (ix > 0)
                {
                    prefix = stringValue.substring(0, ix);
                    localName = stringValue.substring(ix + 1);
                    uri = ((ElementNode) attr.getParentNode()).getNamespace(prefix);
                    attr.typedValue = new XmlQName(uri, localName, prefix);
                }
            }
            if (attr.xsiNoNamespaceSchemaLocation)
            {
                attr.typedValue = new XmlAnyURI(URI.create(stringValue));
            }
            if (attr.xsiSchemaLocation)
            {
            }

        }
        else if (attr.xmlBase)
        {
            // A non-URI xml:base value is rewritten as an XmlAnyURI built from its first atom's
            // canonical text.
            if (!(attr.typedValue instanceof XmlAnyURI))
            {
                attr.typedValue = new XmlAnyURI(URI.create(attr.typedValue.get(0).getC14NForm()));
            }
        }    	
    }

    private static final QName ANY_URI_TYPE = BuiltInSchema.SINGLETON.ANY_URI.getName();

    /**
     * A local type name outside the built-in schema, assigned to xsi:schemaLocation attributes.
     */
    private static final QName LIST_OF_ANY_URI_TYPE = new QName(
                                                                "http://genxdm.org/typed/local-types",
                                                                "list-of-any-uri");

    private static final QName BOOLEAN_TYPE = BuiltInSchema.SINGLETON.BOOLEAN.getName();

    private static final QName ID_TYPE = BuiltInSchema.SINGLETON.ID.getName();

    private static final QName QNAME_TYPE = BuiltInSchema.SINGLETON.QNAME.getName();

    private static final QName LANGUAGE_TYPE = BuiltInSchema.SINGLETON.LANGUAGE.getName();

}
