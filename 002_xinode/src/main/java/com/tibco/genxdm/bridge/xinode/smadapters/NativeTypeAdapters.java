/*
 * Presents the built-in types of the TIBCO schema model (SmType, XmlUberType) as GenXDM type
 * definitions, plus the xml:base, xml:lang and four xsi attributes as GenXDM attribute
 * definitions. The constructor wraps each TIBCO component in a Tx2Gx adapter and registers the
 * pair in the shared SmAdapterCache, keyed by the TIBCO object. Adapters are built in dependency
 * order: ur types first, then each atomic type after its base, list types after their item types,
 * and the xsi attributes last. The remaining methods translate between the GenXDM NativeType enum,
 * TIBCO XmlUberType constants and the adapters held in the fields. The two static methods map
 * between NativeType and XmlUberType; the two getTypeDefinition overloads return this instance's
 * adapters.
 */
package com.tibco.genxdm.bridge.xinode.smadapters;

import com.tibco.genxdm.bridge.xinode.ExpandedNameCache;
import com.tibco.genxdm.bridge.xinode.atomic.XiAtomBridge;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxNativeTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmAtomicUrTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmAttributeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmComplexUrTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmListSimpleTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxSmSimpleUrTypeAdapter;
import com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml.Tx2GxUntypedAny;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableAttribute;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.impl.DefaultComponentFactory;
import com.tibco.xml.schema.impl.DefaultFlavor;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.parse.xsd.XSDLSchema;

import org.genxdm.xs.components.AttributeDefinition;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.AtomicUrType;
import org.genxdm.xs.types.ComplexType;
import org.genxdm.xs.types.ComplexUrType;
import org.genxdm.xs.types.NativeType;
import org.genxdm.xs.types.SimpleType;
import org.genxdm.xs.types.SimpleUrType;
import org.genxdm.xs.types.Type;

/**
 * Holds one adapter per built-in type or standard attribute, each created once in the constructor
 * and shared through the cache. Every type field is final. The attribute fields are assigned later
 * by the two register methods, so they stay null until those methods have run inside the
 * constructor.
 */
public class NativeTypeAdapters {
    /**
     * The cache that every adapter is handed and registered in. The constructor passes its cache
     * parameter and this field interchangeably, and both refer to the same object.
     */
    private final SmAdapterCache m_cache;
    /** Built-in "any" atomic type. */
    protected final AtomicUrType ANY_ATOMIC_TYPE;
    /** Built-in "any" simple type. */
    protected final SimpleUrType ANY_SIMPLE_TYPE;
    /** Built-in "any" complex type. */
    public final ComplexUrType ANY_COMPLEX_TYPE;
    /** Built-in AnyURI simple type. */
    protected final AtomicType ANY_URI;
    /** Built-in "base64Binary" simple type. */
    protected final AtomicType BASE64_BINARY;
    /** Built-in boolean simple type. */
    protected final AtomicType BOOLEAN;
    /** Built-in byte simple type. */
    protected final AtomicType BYTE;
    /** Built-in date simple type, e.g. 2002-06-12. */
    protected final AtomicType DATE;
    /** Built-in dateTime simple type. */
    protected final AtomicType DATETIME;
    /** Built-in decimal simple type. */
    protected final AtomicType DECIMAL;
    /** Built-in double simple type. */
    protected final AtomicType DOUBLE;
    /** Built-in duration simple type. */
    protected final AtomicType DURATION;
    /** Built-in dayTimeDuration simple type. */
    protected final AtomicType DURATION_DAYTIME;
    /** Built-in yearMonthDuration simple type. */
    protected final AtomicType DURATION_YEARMONTH;
    /** Built-in ENTITIES simple type. */
    protected final SimpleType ENTITIES;
    /** Built-in ENTITY simple type. */
    protected final AtomicType ENTITY;
    /** Built-in float simple type. */
    protected final AtomicType FLOAT;
    /** Built-in gDay simple type, e.g. ---15+09:00. */
    protected final AtomicType GDAY;
    /** Built-in gMonth simple type. */
    protected final AtomicType GMONTH;
    /** Built-in gMonthDay simple type. */
    protected final AtomicType GMONTHDAY;
    /** Built-in gYear simple type. */
    protected final AtomicType GYEAR;
    /** Built-in gYearMonth simple type. */
    protected final AtomicType GYEARMONTH;
    /** Built-in hexBinary simple type. */
    protected final AtomicType HEX_BINARY;
    /** Built-in ID simple type. */
    protected final AtomicType ID;
    /** Built-in IDREF simple type. */
    protected final AtomicType IDREF;
    /** Built-in IDREFS simple type. */
    protected final SimpleType IDREFS;
    /** Built-in int simple type. */
    protected final AtomicType INT;
    /** Built-in integer simple type. */
    protected final AtomicType INTEGER;
    /** Built-in language simple type. */
    protected final AtomicType LANGUAGE;
    /** Built-in long simple type. */
    protected final AtomicType LONG;
    /** Built-in NAME simple type. */
    protected final AtomicType NAME;
    /** Built-in NCNAME simple type. */
    protected final AtomicType NCNAME;
    /** Built-in negativeInteger simple type. */
    protected final AtomicType NEGATIVE_INTEGER;
    /** Built-in NMTOKEN simple type. */
    protected final AtomicType NMTOKEN;
    /** Built-in NMTOKENS simple type. */
    protected final SimpleType NMTOKENS;
    /** Built-in nonNegativeInteger simple type. */
    protected final AtomicType NON_NEGATIVE_INTEGER;
    /** Built-in nonPositiveInteger simple type. */
    protected final AtomicType NON_POSITIVE_INTEGER;
    /** Built-in normalizedString simple type. */
    protected final AtomicType NORMALIZED_STRING;
    /** Built-in NOTATION simple type. */
    protected final AtomicType NOTATION;
    /** Built-in positiveInteger simple type. */
    protected final AtomicType POSITIVE_INTEGER;
    /** Built-in QName simple type, e.g. foo:bar. */
    protected final AtomicType QNAME;
    /** Built-in short simple type. */
    protected final AtomicType SHORT;
    /** Built-in string simple type. */
    protected final AtomicType STRING;
    /** Built-in time simple type, e.g. 13:20:00-05:00. */
    protected final AtomicType TIME;
    /** Built-in token simple type. */
    protected final AtomicType TOKEN;
    /** Built-in unsignedByte simple type. */
    protected final AtomicType UNSIGNED_BYTE;
    /** Built-in unsignedInt simple type. */
    protected final AtomicType UNSIGNED_INT;
    /** Built-in unsignedLong simple type. */
    protected final AtomicType UNSIGNED_LONG;
    /** Built-in unsignedShort simple type. */
    protected final AtomicType UNSIGNED_SHORT;
    /** Built-in untyped complex type, XQuery 1.0 and XPath 2.0 data model. */
    protected final ComplexType UNTYPED;
    /** Built-in untyped atomic simple type, XQuery 1.0 and XPath 2.0 data model. */
    public final AtomicType UNTYPED_ATOMIC;
    /** The xsi:nil attribute. */
    protected AttributeDefinition XSI_NIL;
    /** The xsi:noNamespaceSchemaLocation attribute. */
    protected AttributeDefinition XSI_NO_NAMESPACE_SCHEMA_LOCATION;
    /** The xsi:schemaLocation attribute. */
    protected AttributeDefinition XSI_SCHEMA_LOCATION;
    /** The xsi:type attribute. */
    protected AttributeDefinition XSI_TYPE;

    /**
     * Set by registerXml, which is the first step of the constructor. It is typed with
     * XSDL.URI_REFERENCE directly, not with the ANY_URI adapter, so it does not have to wait for
     * any type adapter.
     */
    protected AttributeDefinition XML_BASE;
    /**
     * Set by registerXml and typed with XSDL.LANGUAGE, with the same independence from the type
     * adapters as XML_BASE.
     */
    protected AttributeDefinition XML_LANG;

    public final SmType COMPLEX_UR_TYPE;

    /**
     * Builds the xsi:nil, xsi:noNamespaceSchemaLocation, xsi:schemaLocation and xsi:type
     * attributes, wraps each in a Tx2GxSmAttributeAdapter and registers it keyed by its TIBCO
     * attribute. The schemaLocation list adapter reads ANY_SIMPLE_TYPE and ANY_URI, so this method
     * must run only after both are assigned. Called earlier, it would pass nulls to that adapter.
     */
    private void registerXsi(final MutableComponentFactory factory) {
        // Each attribute is a new MutableAttribute from the shared factory. The cache can only
        // resolve it when handed this exact object, which is what addAttribute records as the key.
        MutableAttribute nilAtt = factory.createAttribute();
        nilAtt.setNamespace("http://www.w3.org/2001/XMLSchema-instance");
        nilAtt.setName("nil");
        nilAtt.setType(XSDL.BOOLEAN);
        XSI_NIL = new Tx2GxSmAttributeAdapter(nilAtt, m_cache);
        m_cache.addAttribute(nilAtt, XSI_NIL);

        MutableAttribute noNsSlAtt = factory.createAttribute();
        noNsSlAtt.setNamespace("http://www.w3.org/2001/XMLSchema-instance");
        noNsSlAtt.setName("noNamespaceSchemaLocation");
        noNsSlAtt.setType(XSDL.URI_REFERENCE);
        XSI_NO_NAMESPACE_SCHEMA_LOCATION = new Tx2GxSmAttributeAdapter(noNsSlAtt, m_cache);
        m_cache.addAttribute(noNsSlAtt, XSI_NO_NAMESPACE_SCHEMA_LOCATION);

        new DefaultFlavor("http://www.w3.org/2001/XMLSchema", "xsdl", "1.0", "xsd");
        // A separate XSDLSchema supplies the component factory for the anonymous list type. The
        // factory parameter is used only for the attributes.
        MutableSchema schema = new XSDLSchema();
        // schemaLocation is a list of anyURI values
        MutableType type = schema.getComponentFactory().createType();
        // The anonymous type is a list whose member type is XSDL.URI_REFERENCE, and it is given no
        // atomic type.
        type.addMemberType(XSDL.URI_REFERENCE);
        type.setValueType("list");
        type.setAtomicType(null);
        // The list adapter takes ANY_SIMPLE_TYPE as its base and ANY_URI as its item type. It is
        // not registered in the cache by itself; it is reachable only through XSI_SCHEMA_LOCATION.
        Tx2GxSmListSimpleTypeAdapter adapter = new Tx2GxSmListSimpleTypeAdapter(type, ANY_SIMPLE_TYPE, ANY_URI, m_cache);
        
        // Unlike the other three xsi attributes, this one wraps the existing
        // XSDL.ATTR_SCHEMA_LOCATION and passes the list adapter explicitly. That constant, not a
        // freshly created attribute, becomes the cache key.
        XSI_SCHEMA_LOCATION = new Tx2GxSmAttributeAdapter(XSDL.ATTR_SCHEMA_LOCATION, adapter, m_cache);
        m_cache.addAttribute(XSDL.ATTR_SCHEMA_LOCATION, XSI_SCHEMA_LOCATION);

        MutableAttribute typeAtt = factory.createAttribute();
        typeAtt.setNamespace("http://www.w3.org/2001/XMLSchema-instance");
        typeAtt.setName("type");
        typeAtt.setType(XSDL.QNAME);
        XSI_TYPE = new Tx2GxSmAttributeAdapter(typeAtt, m_cache);
        m_cache.addAttribute(typeAtt, XSI_TYPE);
    }

    /**
     * Builds xml:base (anyURI) and xml:lang (language) in the XML namespace and registers each
     * adapter keyed by its new MutableAttribute. It reads no adapter field, which is why the
     * constructor can call it before any type exists.
     */
    private void registerXml(final MutableComponentFactory factory) {
        MutableAttribute xmlBaseAtt = factory.createAttribute();
        xmlBaseAtt.setNamespace("http://www.w3.org/XML/1998/namespace");
        xmlBaseAtt.setName("base");
        xmlBaseAtt.setType(XSDL.URI_REFERENCE);
        XML_BASE = new Tx2GxSmAttributeAdapter(xmlBaseAtt, m_cache);
        m_cache.addAttribute(xmlBaseAtt, XML_BASE);

        MutableAttribute xmlLangAtt = factory.createAttribute();
        xmlLangAtt.setNamespace("http://www.w3.org/XML/1998/namespace");
        xmlLangAtt.setName("lang");
        xmlLangAtt.setType(XSDL.LANGUAGE);
        XML_LANG = new Tx2GxSmAttributeAdapter(xmlLangAtt, m_cache);
        m_cache.addAttribute(xmlLangAtt, XML_LANG);
    }
    
    /**
     * Every block creates an adapter, stores it in its field and registers it in the cache. Where
     * a block passes another field as the base, that field must already be assigned; reading a
     * blank final field before assignment would not compile, so the blocks follow the derivation
     * chains. Atomic types go in through addAtomicType, the ur simple and list types through
     * addSimpleType, and the complex ur type and UNTYPED through addComplexType.
     */
    public NativeTypeAdapters(final SmAdapterCache cache) {
        m_cache = cache;
        // The shared default factory is used for the xml attributes here and for the xsi
        // attributes in registerXsi.
        final MutableComponentFactory factory = DefaultComponentFactory.getInstance();
        
        registerXml(factory);
        
        // This namespace string is used only to name the anyType DefaultType below.
        String W3C_NS = "http://www.w3.org/2001/XMLSchema";
        
        {
        	// The complex ur type is a new DefaultType built with XSDL.ANY_TYPE and UT.UNKNOWN.
        	// Both the adapter and its cache key are this new object.
        	COMPLEX_UR_TYPE = new DefaultType(ExpandedNameCache.SINGLETON.ename(W3C_NS, "anyType"), XSDL.ANY_TYPE, UT.UNKNOWN, null);
        	ANY_COMPLEX_TYPE = new Tx2GxSmComplexUrTypeAdapter(COMPLEX_UR_TYPE, cache);
        	m_cache.addComplexType(COMPLEX_UR_TYPE, ANY_COMPLEX_TYPE);
        }
        {
        	// The simple ur type takes no base adapter. It comes before ANY_ATOMIC_TYPE and the
        	// list types because they receive it as their base.
        	ANY_SIMPLE_TYPE = new Tx2GxSmSimpleUrTypeAdapter(XSDL.ANY_SIMPLE_TYPE, cache);
        	m_cache.addSimpleType(XSDL.ANY_SIMPLE_TYPE, ANY_SIMPLE_TYPE);
        }
        {
        	// The atomic ur type is keyed by XiAtomBridge.ANY_ATOMIC_TYPE rather than by an XSDL
        	// constant, and it takes ANY_SIMPLE_TYPE as its base. Most primitive atomic adapters
        	// below take it as their base.
        	ANY_ATOMIC_TYPE = new Tx2GxSmAtomicUrTypeAdapter(XiAtomBridge.ANY_ATOMIC_TYPE, ANY_SIMPLE_TYPE, cache);
        	m_cache.addAtomicType(XiAtomBridge.ANY_ATOMIC_TYPE, ANY_ATOMIC_TYPE);
        }
        {
    		// The untyped complex type is built from the cache alone and registered under
    		// XSDL.UNTYPED_ANY.
    		UNTYPED = new Tx2GxUntypedAny(cache);
    		m_cache.addComplexType(XSDL.UNTYPED_ANY, UNTYPED);
        }
        {
        	// UNTYPED_ATOMIC is given a null base adapter, as are ANY_URI and BASE64_BINARY
        	// further down. The other primitives get ANY_ATOMIC_TYPE.
        	UNTYPED_ATOMIC = new Tx2GxNativeTypeAdapter(XSDL.UNTYPED_ATOMIC, null, cache);
        	m_cache.addAtomicType(XSDL.UNTYPED_ATOMIC, UNTYPED_ATOMIC);
        }
        {
        	// Primitive types such as double, boolean, float and decimal take ANY_ATOMIC_TYPE as
        	// their base.
        	DOUBLE = new Tx2GxNativeTypeAdapter(XSDL.DOUBLE, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DOUBLE, DOUBLE);
        }
        {
        	BOOLEAN = new Tx2GxNativeTypeAdapter(XSDL.BOOLEAN, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.BOOLEAN, BOOLEAN);
        }
        {
        	FLOAT = new Tx2GxNativeTypeAdapter(XSDL.FLOAT, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.FLOAT, FLOAT);
        }
        {
        	DECIMAL = new Tx2GxNativeTypeAdapter(XSDL.DECIMAL, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DECIMAL, DECIMAL);
        }
        {
        	// Integer chain: DECIMAL → INTEGER → LONG → INT → SHORT → BYTE. For example, BYTE's
        	// bases lead through SHORT, INT, LONG, INTEGER and DECIMAL to ANY_ATOMIC_TYPE, so each
        	// of those must be assigned before BYTE.
        	INTEGER = new Tx2GxNativeTypeAdapter(XSDL.INTEGER, DECIMAL, cache);
        	m_cache.addAtomicType(XSDL.INTEGER, INTEGER);
        }
        {
        	LONG = new Tx2GxNativeTypeAdapter(XSDL.LONG, INTEGER, cache);
        	m_cache.addAtomicType(XSDL.LONG, LONG);
        }
        {
        	INT = new Tx2GxNativeTypeAdapter(XSDL.INT, LONG, cache);
        	m_cache.addAtomicType(XSDL.INT, INT);
        }
        {
        	SHORT = new Tx2GxNativeTypeAdapter(XSDL.SHORT, INT, cache);
        	m_cache.addAtomicType(XSDL.SHORT, SHORT);
        }
        {
        	BYTE = new Tx2GxNativeTypeAdapter(XSDL.BYTE, SHORT, cache);
        	m_cache.addAtomicType(XSDL.BYTE, BYTE);
        }
        {
        	// Sign-restricted integers branch from INTEGER. NEGATIVE_INTEGER derives from
        	// NON_POSITIVE_INTEGER, while POSITIVE_INTEGER and UNSIGNED_LONG derive from
        	// NON_NEGATIVE_INTEGER.
        	NON_NEGATIVE_INTEGER = new Tx2GxNativeTypeAdapter(XSDL.NON_NEGATIVE_INTEGER, INTEGER, cache);
        	m_cache.addAtomicType(XSDL.NON_NEGATIVE_INTEGER, NON_NEGATIVE_INTEGER);
        }
        {
        	NON_POSITIVE_INTEGER = new Tx2GxNativeTypeAdapter(XSDL.NON_POSITIVE_INTEGER, INTEGER, cache);
        	m_cache.addAtomicType(XSDL.NON_POSITIVE_INTEGER, NON_POSITIVE_INTEGER);
        }
        {
        	NEGATIVE_INTEGER = new Tx2GxNativeTypeAdapter(XSDL.NEGATIVE_INTEGER, NON_POSITIVE_INTEGER, cache);
        	m_cache.addAtomicType(XSDL.NEGATIVE_INTEGER, NEGATIVE_INTEGER);
        }
        {
        	POSITIVE_INTEGER = new Tx2GxNativeTypeAdapter(XSDL.POSITIVE_INTEGER, NON_NEGATIVE_INTEGER, cache);
        	m_cache.addAtomicType(XSDL.POSITIVE_INTEGER, POSITIVE_INTEGER);
        }
        {
        	UNSIGNED_LONG = new Tx2GxNativeTypeAdapter(XSDL.UNSIGNED_LONG, NON_NEGATIVE_INTEGER, cache);
        	m_cache.addAtomicType(XSDL.UNSIGNED_LONG, UNSIGNED_LONG);
        }
        {
        	// Unsigned chain: UNSIGNED_LONG → UNSIGNED_INT → UNSIGNED_SHORT → UNSIGNED_BYTE, each
        	// block taking the previous one as its base.
        	UNSIGNED_INT = new Tx2GxNativeTypeAdapter(XSDL.UNSIGNED_INT, UNSIGNED_LONG, cache);
        	m_cache.addAtomicType(XSDL.UNSIGNED_INT, UNSIGNED_INT);
        }
        {
        	UNSIGNED_SHORT = new Tx2GxNativeTypeAdapter(XSDL.UNSIGNED_SHORT, UNSIGNED_INT, cache);
        	m_cache.addAtomicType(XSDL.UNSIGNED_SHORT, UNSIGNED_SHORT);
        }
        {
        	UNSIGNED_BYTE = new Tx2GxNativeTypeAdapter(XSDL.UNSIGNED_BYTE, UNSIGNED_SHORT, cache);
        	m_cache.addAtomicType(XSDL.UNSIGNED_BYTE, UNSIGNED_BYTE);
        }
        {
        	// String chain: STRING → NORMALIZED_STRING → TOKEN. From TOKEN it branches to
        	// LANGUAGE, NMTOKEN and NAME, then NAME → NCNAME, and NCNAME is the base of ID, IDREF
        	// and ENTITY.
        	STRING = new Tx2GxNativeTypeAdapter(XSDL.STRING, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.STRING, STRING);
        }
        {
        	NORMALIZED_STRING = new Tx2GxNativeTypeAdapter(XSDL.NORMALIZED_STRING, STRING, cache);
        	m_cache.addAtomicType(XSDL.NORMALIZED_STRING, NORMALIZED_STRING);
        }
        {
        	TOKEN = new Tx2GxNativeTypeAdapter(XSDL.TOKEN, NORMALIZED_STRING, cache);
        	m_cache.addAtomicType(XSDL.TOKEN, TOKEN);
        }
        {
        	LANGUAGE = new Tx2GxNativeTypeAdapter(XSDL.LANGUAGE, TOKEN, cache);
        	m_cache.addAtomicType(XSDL.LANGUAGE, LANGUAGE);
        }
        {
        	NMTOKEN = new Tx2GxNativeTypeAdapter(XSDL.NMTOKEN, TOKEN, cache);
        	m_cache.addAtomicType(XSDL.NMTOKEN, NMTOKEN);
        }
        {
        	NAME = new Tx2GxNativeTypeAdapter(XSDL.NAME, TOKEN, cache);
        	m_cache.addAtomicType(XSDL.NAME, NAME);
        }
        {
        	NCNAME = new Tx2GxNativeTypeAdapter(XSDL.NCNAME, NAME, cache);
        	m_cache.addAtomicType(XSDL.NCNAME, NCNAME);
        }
        {
        	ID = new Tx2GxNativeTypeAdapter(XSDL.ID, NCNAME, cache);
        	m_cache.addAtomicType(XSDL.ID, ID);
        }
        {
        	IDREF = new Tx2GxNativeTypeAdapter(XSDL.IDREF, NCNAME, cache);
        	m_cache.addAtomicType(XSDL.IDREF, IDREF);
        }
        {
        	ENTITY = new Tx2GxNativeTypeAdapter(XSDL.ENTITY, NCNAME, cache);
        	m_cache.addAtomicType(XSDL.ENTITY, ENTITY);
        }
        // list types
        {
        	// Each list adapter takes ANY_SIMPLE_TYPE as its base and an item-type adapter, so it
        	// must follow IDREF, ENTITY and NMTOKEN. List types go in through addSimpleType, not
        	// addAtomicType.
        	IDREFS = new Tx2GxSmListSimpleTypeAdapter(XSDL.IDREFS, ANY_SIMPLE_TYPE, IDREF, m_cache);
        	m_cache.addSimpleType(XSDL.IDREFS, IDREFS);
        }
        {
        	ENTITIES = new Tx2GxSmListSimpleTypeAdapter(XSDL.ENTITIES, ANY_SIMPLE_TYPE, ENTITY, m_cache);
        	m_cache.addSimpleType(XSDL.ENTITIES, ENTITIES);
        }
        {
        	NMTOKENS = new Tx2GxSmListSimpleTypeAdapter(XSDL.NMTOKENS, ANY_SIMPLE_TYPE, NMTOKEN, m_cache);
        	m_cache.addSimpleType(XSDL.NMTOKENS, NMTOKENS);
        }
        {
        	// DURATION derives from ANY_ATOMIC_TYPE and must come before the dayTime and yearMonth
        	// durations, which use it as their base.
        	DURATION = new Tx2GxNativeTypeAdapter(XSDL.DURATION, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DURATION, DURATION);
        }

        {
        	DURATION_DAYTIME = new Tx2GxNativeTypeAdapter(XSDL.DAY_TIME_DURATION, DURATION, cache);
        	m_cache.addAtomicType(XSDL.DAY_TIME_DURATION, DURATION_DAYTIME);
        }
        {
        	DURATION_YEARMONTH = new Tx2GxNativeTypeAdapter(XSDL.YEAR_MONTH_DURATION, DURATION, cache);
        	m_cache.addAtomicType(XSDL.YEAR_MONTH_DURATION, DURATION_YEARMONTH);
        }
        {
        	DATE = new Tx2GxNativeTypeAdapter(XSDL.DATE, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DATE, DATE);
        }
        {
        	DATETIME = new Tx2GxNativeTypeAdapter(XSDL.DATETIME, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DATETIME, DATETIME);
        }
        {
        	// XSDL.DAY, MONTH, MONTH_DAY, YEAR and YEAR_MONTH are the keys for the gDay, gMonth,
        	// gMonthDay, gYear and gYearMonth adapters.
        	GDAY = new Tx2GxNativeTypeAdapter(XSDL.DAY, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.DAY, GDAY);
        }
        {
        	GMONTH = new Tx2GxNativeTypeAdapter(XSDL.MONTH, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.MONTH, GMONTH);
        }
        {
        	GMONTHDAY = new Tx2GxNativeTypeAdapter(XSDL.MONTH_DAY, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.MONTH_DAY, GMONTHDAY);
        }
        {
        	GYEAR = new Tx2GxNativeTypeAdapter(XSDL.YEAR, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.YEAR, GYEAR);
        }
        {
        	GYEARMONTH = new Tx2GxNativeTypeAdapter(XSDL.YEAR_MONTH, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.YEAR_MONTH, GYEARMONTH);
        }
        {
        	TIME = new Tx2GxNativeTypeAdapter(XSDL.TIME, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.TIME, TIME);
        }
        {
        	// ANY_URI must be assigned before registerXsi runs, because the xsi:schemaLocation
        	// list adapter uses it as its item type.
        	ANY_URI = new Tx2GxNativeTypeAdapter(XSDL.URI_REFERENCE, null, cache);
        	m_cache.addAtomicType(XSDL.URI_REFERENCE, ANY_URI);
        }
        {
        	QNAME = new Tx2GxNativeTypeAdapter(XSDL.QNAME, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.QNAME, QNAME);
        }
        {
        	HEX_BINARY = new Tx2GxNativeTypeAdapter(XSDL.HEX_BINARY, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.HEX_BINARY, HEX_BINARY);
        }
        {
        	// BASE64_BINARY is created with a null base adapter, unlike HEX_BINARY just above.
        	BASE64_BINARY = new Tx2GxNativeTypeAdapter(XSDL.BASE64_BINARY, null, cache);
        	m_cache.addAtomicType(XSDL.BASE64_BINARY, BASE64_BINARY);
        }
        {
        	NOTATION = new Tx2GxNativeTypeAdapter(XSDL.NOTATION, ANY_ATOMIC_TYPE, cache);
        	m_cache.addAtomicType(XSDL.NOTATION, NOTATION);
        }
        // xsi attributes need ANY_SIMPLE_TYPE and ANY_URI, so register them last
        registerXsi(factory);
    }
    
    /**
     * Returns the same adapter object on every call; it is also the base of most primitive atomic
     * adapters.
     */
    public final AtomicUrType getAtomicUrType()
    {
    	return ANY_ATOMIC_TYPE;
    }
    
    /**
     * Returns the shared simple ur adapter, the base of ANY_ATOMIC_TYPE and of every list adapter
     * built here.
     */
    public final SimpleUrType getSimpleUrType()
    {
    	return ANY_SIMPLE_TYPE;
    }
    
    /**
     * Returns the adapter wrapping COMPLEX_UR_TYPE, which getTypeDefinition also returns for
     * NativeType.ANY_TYPE.
     */
    public final ComplexUrType getComplexUrType()
    {
    	return ANY_COMPLEX_TYPE;
    }
    
    /**
     * Maps a NativeType to the matching UT constant (UNTYPED_ATOMIC to UT.UNKNOWN). ANY_TYPE, UNTYPED and the
     * list types IDREFS, NMTOKENS and ENTITIES have no case and reach the exception below. A null
     * argument throws NullPointerException from the switch.
     */
    public static final XmlUberType getXmlUberType(final NativeType nativeType)
    {
    	// Several names differ between the two enums. For example, GYEARMONTH maps to
    	// UT.YEAR_MONTH, ANY_URI to UT.URI_REFERENCE and DURATION_DAYTIME to UT.DAY_TIME_DURATION,
    	// so a new case has to be matched by meaning, not by name.
    	switch(nativeType)
    	{
			case ANY_SIMPLE_TYPE:
				return UT.ANY_SIMPLE_TYPE;
			case ANY_ATOMIC_TYPE:
				return UT.ANY_ATOMIC_TYPE;
			case STRING:
				return UT.STRING;
			case BOOLEAN:
				return UT.BOOLEAN;
			case DATE:
				return UT.DATE;
			case DATETIME:
				return UT.DATETIME;
			case TIME:
				return UT.TIME;
			case GYEARMONTH:
				return UT.YEAR_MONTH;
			case GYEAR:
				return UT.YEAR;
			case GMONTHDAY:
				return UT.MONTH_DAY;
			case GDAY:
				return UT.DAY;
			case GMONTH:
				return UT.MONTH;
			case DURATION:
				return UT.DURATION;
			case BASE64_BINARY:
				return UT.BASE64_BINARY;
			case HEX_BINARY:
				return UT.HEX_BINARY;
			case ANY_URI:
				return UT.URI_REFERENCE;
			case QNAME:
				return UT.QNAME;
			case NOTATION:
				return UT.NOTATION;
			case DOUBLE:
				return UT.DOUBLE;
			case FLOAT:
				return UT.FLOAT;
			case DECIMAL:
				return UT.DECIMAL;
			case INTEGER:
				return UT.INTEGER;
			case NON_POSITIVE_INTEGER:
				return UT.NON_POSITIVE_INTEGER;
			case NEGATIVE_INTEGER:
				return UT.NEGATIVE_INTEGER;
			case LONG:
				return UT.LONG;
			case INT:
				return UT.INT;
			case SHORT:
				return UT.SHORT;
			case BYTE:
				return UT.BYTE;
			case NON_NEGATIVE_INTEGER:
				return UT.NON_NEGATIVE_INTEGER;
			case UNSIGNED_LONG:
				return UT.UNSIGNED_LONG;
			case UNSIGNED_INT:
				return UT.UNSIGNED_INT;
			case UNSIGNED_SHORT:
				return UT.UNSIGNED_SHORT;
			case UNSIGNED_BYTE:
				return UT.UNSIGNED_BYTE;
			case POSITIVE_INTEGER:
				return UT.POSITIVE_INTEGER;
			case NORMALIZED_STRING:
				return UT.NORMALIZED_STRING;
			case TOKEN:
				return UT.TOKEN;
			case LANGUAGE:
				return UT.LANGUAGE;
			case NMTOKEN:
				return UT.NMTOKEN;
			case NAME:
				return UT.NAME;
			case NCNAME:
				return UT.NCNAME;
			case ID:
				return UT.ID;
			case IDREF:
				return UT.IDREF;
			case ENTITY:
				return UT.ENTITY;
			case DURATION_YEARMONTH:
				return UT.YEAR_MONTH_DURATION;
			case DURATION_DAYTIME:
				return UT.DAY_TIME_DURATION;
			case UNTYPED_ATOMIC:
				return UT.UNKNOWN;
    	}
    	throw new UnsupportedOperationException("TODO: XmlUberType for " + nativeType);
    }
    
    /**
     * This is the reverse of getXmlUberType, but the two are not exact inverses: UT.NMTOKENS yields
     * NMTOKENS even though getXmlUberType has no case for NMTOKENS. Matching is by reference identity against the UT constants, and anything unmatched
     * throws IllegalArgumentException.
     */
    public static final NativeType getNativeType(final XmlUberType ut)
    {
    	if (ut == UT.ANY_SIMPLE_TYPE) {
    		return NativeType.ANY_SIMPLE_TYPE;
    	} else if (ut == UT.ANY_ATOMIC_TYPE) {
    		return NativeType.ANY_ATOMIC_TYPE;
    	} else if (ut == UT.UNKNOWN) {
    	    return NativeType.UNTYPED_ATOMIC;
    	} else if (ut == UT.STRING) {
    		return NativeType.STRING;
    	} else if (ut == UT.NUMBER) {
    		return NativeType.UNTYPED;
    	} else if (ut == UT.BOOLEAN) {
    		return NativeType.BOOLEAN;
    	} else if (ut == UT.GREGORIAN) {
    		return NativeType.UNTYPED;
    	} else if (ut == UT.DATETIME) {
    		return NativeType.DATETIME;
    	} else if (ut == UT.TIME) {
    		return NativeType.TIME;
    	} else if (ut == UT.DATE) {
    		return NativeType.DATE;
    	} else if (ut == UT.DURATION) {
    		return NativeType.DURATION;
    	} else if (ut == UT.YEAR_MONTH) {
    		return NativeType.GYEARMONTH;
    	} else if (ut == UT.YEAR) {
    		return NativeType.GYEAR;
    	} else if (ut == UT.MONTH_DAY) {
    		return NativeType.GMONTHDAY;
    	} else if (ut == UT.DAY) {
    		return NativeType.GDAY;
    	} else if (ut == UT.MONTH) {
    		return NativeType.GMONTH;
    	} else if (ut == UT.BASE64_BINARY) {
    		return NativeType.BASE64_BINARY;
    	} else if (ut == UT.HEX_BINARY) {
    		return NativeType.HEX_BINARY;
    	} else if (ut == UT.URI_REFERENCE) {
    		return NativeType.ANY_URI;
    	} else if (ut == UT.QNAME) {
    		return NativeType.QNAME;
    	} else if (ut == UT.NOTATION) {
    		return NativeType.NOTATION;
    	} else if (ut == UT.CENTURY) {
    		return NativeType.UNTYPED;
    	} else if (ut == UT.FLOAT) {
    		return NativeType.FLOAT;
    	} else if (ut == UT.DECIMAL) {
    		return NativeType.DECIMAL;
    	} else if (ut == UT.DOUBLE) {
    		return NativeType.DOUBLE;
    	} else if (ut == UT.INTEGER) {
    		return NativeType.INTEGER;
    	} else if (ut == UT.LONG) {
    		return NativeType.LONG;
    	} else if (ut == UT.INT) {
    		return NativeType.INT;
    	} else if (ut == UT.SHORT) {
    		return NativeType.SHORT;
    	} else if (ut == UT.BYTE) {
    		return NativeType.BYTE;
    	} else if (ut == UT.NON_POSITIVE_INTEGER) {
    		return NativeType.NON_POSITIVE_INTEGER;
    	} else if (ut == UT.NEGATIVE_INTEGER) {
    		return NativeType.NEGATIVE_INTEGER;
    	} else if (ut == UT.NON_NEGATIVE_INTEGER) {
    		return NativeType.NON_NEGATIVE_INTEGER;
    	} else if (ut == UT.POSITIVE_INTEGER) {
    		return NativeType.POSITIVE_INTEGER;
    	} else if (ut == UT.UNSIGNED_LONG) {
    		return NativeType.UNSIGNED_LONG;
    	} else if (ut == UT.UNSIGNED_INT) {
    		return NativeType.UNSIGNED_INT;
    	} else if (ut == UT.UNSIGNED_SHORT) {
    		return NativeType.UNSIGNED_SHORT;
    	} else if (ut == UT.UNSIGNED_BYTE) {
    		return NativeType.UNSIGNED_BYTE;
    	} else if (ut == UT.NORMALIZED_STRING) {
    		return NativeType.NORMALIZED_STRING;
    	} else if (ut == UT.TOKEN) {
    		return NativeType.TOKEN;
    	} else if (ut == UT.LANGUAGE) {
    		return NativeType.LANGUAGE;
    	} else if (ut == UT.NAME) {
    		return NativeType.NAME;
    	} else if (ut == UT.NMTOKEN) {
    		return NativeType.NMTOKEN;
    	} else if (ut == UT.NCNAME) {
    		return NativeType.NCNAME;
    	} else if (ut == UT.NMTOKENS) {
    		return NativeType.NMTOKENS;
    	} else if (ut == UT.ID) {
    		return NativeType.ID;
    	} else if (ut == UT.IDREF) {
    		return NativeType.IDREF;
    	} else if (ut == UT.ENTITY) {
    		return NativeType.ENTITY;
    	} else if (ut == UT.YEAR_MONTH_DURATION) {
    		return NativeType.DURATION_YEARMONTH;
    	} else if (ut == UT.DAY_TIME_DURATION) {
    		return NativeType.DURATION_DAYTIME;
    	}
    	// Reached by any XmlUberType not matched by identity above, including UT.IDREFS and
    	// UT.ENTITIES. The message appends the value's string form.
    	throw new IllegalArgumentException("Invalid uber type : " + ut);
    }
    
    /**
     * Returns the adapter field for a NativeType. Besides the constants getXmlUberType handles, it
     * also has cases for ANY_TYPE, UNTYPED and the three list types. A null argument throws
     * NullPointerException from the switch.
     */
    public final Type getTypeDefinition(final NativeType nativeType) {
    	switch (nativeType) {
		// ANY_TYPE is answered with ANY_COMPLEX_TYPE. This is the one case where the enum name and
		// the field name differ.
		case ANY_TYPE:
			return ANY_COMPLEX_TYPE;
		case ANY_SIMPLE_TYPE:
			return ANY_SIMPLE_TYPE;
		case ANY_ATOMIC_TYPE:
			return ANY_ATOMIC_TYPE;
		case UNTYPED:
			return UNTYPED;
		case UNTYPED_ATOMIC:
			return UNTYPED_ATOMIC;
		case STRING:
			return STRING;
		case BOOLEAN:
			return BOOLEAN;
		case DATE:
			return DATE;
		case DATETIME:
			return DATETIME;
		case TIME:
			return TIME;
		case GYEARMONTH:
			return GYEARMONTH;
		case GYEAR:
			return GYEAR;
		case GMONTHDAY:
			return GMONTHDAY;
		case GDAY:
			return GDAY;
		case GMONTH:
			return GMONTH;
		case DURATION:
			return DURATION;
		case BASE64_BINARY:
			return BASE64_BINARY;
		case HEX_BINARY:
			return HEX_BINARY;
		case ANY_URI:
			return ANY_URI;
		case QNAME:
			return QNAME;
		case NOTATION:
			return NOTATION;
		case DOUBLE:
			return DOUBLE;
		case FLOAT:
			return FLOAT;
		case DECIMAL:
			return DECIMAL;
		case INTEGER:
			return INTEGER;
		case NON_POSITIVE_INTEGER:
			return NON_POSITIVE_INTEGER;
		case NEGATIVE_INTEGER:
			return NEGATIVE_INTEGER;
		case LONG:
			return LONG;
		case INT:
			return INT;
		case SHORT:
			return SHORT;
		case BYTE:
			return BYTE;
		case NON_NEGATIVE_INTEGER:
			return NON_NEGATIVE_INTEGER;
		case UNSIGNED_LONG:
			return UNSIGNED_LONG;
		case UNSIGNED_INT:
			return UNSIGNED_INT;
		case UNSIGNED_SHORT:
			return UNSIGNED_SHORT;
		case UNSIGNED_BYTE:
			return UNSIGNED_BYTE;
		case POSITIVE_INTEGER:
			return POSITIVE_INTEGER;
		case NORMALIZED_STRING:
			return NORMALIZED_STRING;
		case TOKEN:
			return TOKEN;
		case LANGUAGE:
			return LANGUAGE;
		case NMTOKEN:
			return NMTOKEN;
		case NAME:
			return NAME;
		case NCNAME:
			return NCNAME;
		case ID:
			return ID;
		case IDREF:
			return IDREF;
		case ENTITY:
			return ENTITY;
		case DURATION_YEARMONTH:
			return DURATION_YEARMONTH;
		case DURATION_DAYTIME:
			return DURATION_DAYTIME;
		case IDREFS:
			return IDREFS;
		case NMTOKENS:
			return NMTOKENS;
		case ENTITIES:
			return ENTITIES;
		}
		// Reached only by a NativeType constant with no case above. The AssertionError carries
		// that constant.
		throw new AssertionError(nativeType);
	}
    
    /**
     * Matches an SmType by the XmlUberType it reports from getAtomicType(), not by its name or
     * identity. Any two SmTypes reporting the same constant get the same adapter. A null argument
     * fails at the first call with NullPointerException.
     */
    public Type getTypeDefinition(final SmType nativeType) {
        // Comparisons use reference identity against the UT constants, so branch order affects
        // only how many tests run, not which adapter is returned.
        final XmlUberType ut = nativeType.getAtomicType();
        if (ut == UT.BOOLEAN) {
            return BOOLEAN;
        } else if (ut == UT.STRING) {
            return STRING;
        } else if (ut == UT.DOUBLE) {
            return DOUBLE;
        } else if (ut == UT.FLOAT) {
            return FLOAT;
        } else if (ut == UT.DECIMAL) {
            return DECIMAL;
        }

        // derived integer types
        else if (ut == UT.INTEGER) {
            return INTEGER;
        } else if (ut == UT.LONG) {
            return LONG;
        } else if (ut == UT.INT) {
            return INT;
        } else if (ut == UT.SHORT) {
            return SHORT;
        } else if (ut == UT.BYTE) {
            return BYTE;
        } else if (ut == UT.NON_POSITIVE_INTEGER) {
            return NON_POSITIVE_INTEGER;
        } else if (ut == UT.NEGATIVE_INTEGER) {
            return NEGATIVE_INTEGER;
        } else if (ut == UT.NON_NEGATIVE_INTEGER) {
            return NON_NEGATIVE_INTEGER;
        } else if (ut == UT.POSITIVE_INTEGER) {
            return POSITIVE_INTEGER;
        } else if (ut == UT.UNSIGNED_LONG) {
            return UNSIGNED_LONG;
        } else if (ut == UT.UNSIGNED_INT) {
            return UNSIGNED_INT;
        } else if (ut == UT.UNSIGNED_SHORT) {
            return UNSIGNED_SHORT;
        } else if (ut == UT.UNSIGNED_BYTE) {
            return UNSIGNED_BYTE;
        }
        // date, time and duration types
        else if (ut == UT.DATE) {
            return DATE;
        } else if (ut == UT.DATETIME) {
            return DATETIME;
        } else if (ut == UT.TIME) {
            return TIME;
        } else if (ut == UT.YEAR_MONTH) {
            return GYEARMONTH;
        } else if (ut == UT.YEAR) {
            return GYEAR;
        } else if (ut == UT.MONTH_DAY) {
            return GMONTHDAY;
        } else if (ut == UT.DAY) {
            return GDAY;
        } else if (ut == UT.MONTH) {
            return GMONTH;
        } else if (ut == UT.DAY_TIME_DURATION) {
            // The two duration subtypes are tested before DURATION. With identity matching, either
            // order gives the same result.
            return DURATION_DAYTIME;
        } else if (ut == UT.YEAR_MONTH_DURATION) {
            return DURATION_YEARMONTH;
        } else if (ut == UT.DURATION) {
            return DURATION;
        }
        else if (ut == UT.URI_REFERENCE) {
            return ANY_URI;
        } else if (ut == UT.BASE64_BINARY) {
            return BASE64_BINARY;
        } else if (ut == UT.HEX_BINARY) {
            return HEX_BINARY;
        } else if (ut == UT.LANGUAGE) {
            return LANGUAGE;
        } else if (ut == UT.QNAME) {
            return QNAME;
        }

        // ur types
        else if (ut == UT.ANY_SIMPLE_TYPE) {
            return ANY_SIMPLE_TYPE;
        } else if (ut == UT.ANY_ATOMIC_TYPE) {
            return ANY_ATOMIC_TYPE;
        }

        // derived string types
        else if (ut == UT.NORMALIZED_STRING) {
            return NORMALIZED_STRING;
        } else if (ut == UT.TOKEN) {
            return TOKEN;
        } else if (ut == UT.NMTOKEN) {
            return NMTOKEN;
        } else if (ut == UT.NAME) {
            return NAME;
        } else if (ut == UT.NCNAME) {
            return NCNAME;
        } else if (ut == UT.ID) {
            return ID;
        } else if (ut == UT.IDREF) {
            return IDREF;
        } else if (ut == UT.ENTITY) {
            return ENTITY;
        } else if (ut == UT.NOTATION) {
            return NOTATION;
        }

        // list types
        else if (ut == UT.NMTOKENS) {
            return NMTOKENS;
        } else {
            // The error carries the SmType itself rather than its XmlUberType, so the message
            // shows the type that could not be mapped.
            throw new AssertionError(nativeType);
        }
    }
}
