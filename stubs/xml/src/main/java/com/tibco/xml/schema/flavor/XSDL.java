// Stand-in for com.tibco.xml.schema.flavor: this project's replacement, written from its callers.
package com.tibco.xml.schema.flavor;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableAttribute;
import com.tibco.xml.schema.impl.DefaultComponentFactory;
import com.tibco.xml.schema.impl.DefaultModelGroup;
import com.tibco.xml.schema.impl.DefaultParticle;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.impl.DefaultWildcard;

import java.util.HashMap;
import java.util.Map;

/** The built-in types of XML Schema (with those of XPath 2.0) and xsi:schemaLocation. */
public final class XSDL {
    private XSDL() {
    }

    private static final String NS = "http://www.w3.org/2001/XMLSchema";
    private static final Map<XmlUberType, SmType> BY_UBER_TYPE = new HashMap<XmlUberType, SmType>();

    private static SmType t(String localName, SmType base, XmlUberType atomicType) {
        final DefaultType type = new DefaultType(ExpandedName.makeName(NS, localName), base, atomicType, null);
        if (atomicType != null) {
            BY_UBER_TYPE.put(atomicType, type);
        }
        return type;
    }

    /** The ur-type's content: mixed, any number of elements of any namespace, lax (0) or skipped (2). */
    private static SmType urType(String localName, SmType base, int processContents) {
        final DefaultType type = new DefaultType(ExpandedName.makeName(NS, localName), base, null, null);
        type.setContentModel(new DefaultModelGroup(0, new DefaultParticle(0, Integer.MAX_VALUE, new DefaultWildcard(processContents))));
        return type;
    }

    private static SmType list(String localName, SmType item) {
        final DefaultType type = new DefaultType(ExpandedName.makeName(NS, localName), ANY_SIMPLE_TYPE, null, null);
        type.setValueType("list");
        type.addMemberType(item);
        return type;
    }

    /** The built-in type whose values have the given atomic type, or null. */
    public static SmType getType(XmlUberType atomicType) {
        return atomicType == UT.NMTOKENS ? NMTOKENS : BY_UBER_TYPE.get(atomicType);
    }

    public static final SmType ANY_TYPE = urType("anyType", null, 0);
    public static final SmType UNTYPED_ANY = urType("untyped", ANY_TYPE, 2);
    public static final SmType ANY_SIMPLE_TYPE = t("anySimpleType", ANY_TYPE, UT.ANY_SIMPLE_TYPE);
    /**
     * Here untypedAtomic and the primitive atomic types derive straight from anySimpleType,
     * whereas XPath 2.0 places xs:anyAtomicType between them; this stub defines no type for
     * xs:anyAtomicType.
     */
    public static final SmType UNTYPED_ATOMIC = t("untypedAtomic", ANY_SIMPLE_TYPE, UT.UNKNOWN);
    public static final SmType STRING = t("string", ANY_SIMPLE_TYPE, UT.STRING);
    public static final SmType NORMALIZED_STRING = t("normalizedString", STRING, UT.NORMALIZED_STRING);
    public static final SmType TOKEN = t("token", NORMALIZED_STRING, UT.TOKEN);
    public static final SmType LANGUAGE = t("language", TOKEN, UT.LANGUAGE);
    public static final SmType NMTOKEN = t("NMTOKEN", TOKEN, UT.NMTOKEN);
    public static final SmType NAME = t("Name", TOKEN, UT.NAME);
    public static final SmType NCNAME = t("NCName", NAME, UT.NCNAME);
    public static final SmType ID = t("ID", NCNAME, UT.ID);
    public static final SmType IDREF = t("IDREF", NCNAME, UT.IDREF);
    public static final SmType ENTITY = t("ENTITY", NCNAME, UT.ENTITY);
    public static final SmType BOOLEAN = t("boolean", ANY_SIMPLE_TYPE, UT.BOOLEAN);
    public static final SmType FLOAT = t("float", ANY_SIMPLE_TYPE, UT.FLOAT);
    public static final SmType DOUBLE = t("double", ANY_SIMPLE_TYPE, UT.DOUBLE);
    public static final SmType DECIMAL = t("decimal", ANY_SIMPLE_TYPE, UT.DECIMAL);
    public static final SmType INTEGER = t("integer", DECIMAL, UT.INTEGER);
    public static final SmType NON_POSITIVE_INTEGER = t("nonPositiveInteger", INTEGER, UT.NON_POSITIVE_INTEGER);
    public static final SmType NEGATIVE_INTEGER = t("negativeInteger", NON_POSITIVE_INTEGER, UT.NEGATIVE_INTEGER);
    public static final SmType LONG = t("long", INTEGER, UT.LONG);
    public static final SmType INT = t("int", LONG, UT.INT);
    public static final SmType SHORT = t("short", INT, UT.SHORT);
    public static final SmType BYTE = t("byte", SHORT, UT.BYTE);
    public static final SmType NON_NEGATIVE_INTEGER = t("nonNegativeInteger", INTEGER, UT.NON_NEGATIVE_INTEGER);
    public static final SmType UNSIGNED_LONG = t("unsignedLong", NON_NEGATIVE_INTEGER, UT.UNSIGNED_LONG);
    public static final SmType UNSIGNED_INT = t("unsignedInt", UNSIGNED_LONG, UT.UNSIGNED_INT);
    public static final SmType UNSIGNED_SHORT = t("unsignedShort", UNSIGNED_INT, UT.UNSIGNED_SHORT);
    public static final SmType UNSIGNED_BYTE = t("unsignedByte", UNSIGNED_SHORT, UT.UNSIGNED_BYTE);
    public static final SmType POSITIVE_INTEGER = t("positiveInteger", NON_NEGATIVE_INTEGER, UT.POSITIVE_INTEGER);
    public static final SmType DURATION = t("duration", ANY_SIMPLE_TYPE, UT.DURATION);
    public static final SmType DAY_TIME_DURATION = t("dayTimeDuration", DURATION, UT.DAY_TIME_DURATION);
    public static final SmType YEAR_MONTH_DURATION = t("yearMonthDuration", DURATION, UT.YEAR_MONTH_DURATION);
    public static final SmType DATETIME = t("dateTime", ANY_SIMPLE_TYPE, UT.DATETIME);
    public static final SmType DATE = t("date", ANY_SIMPLE_TYPE, UT.DATE);
    public static final SmType TIME = t("time", ANY_SIMPLE_TYPE, UT.TIME);
    public static final SmType YEAR_MONTH = t("gYearMonth", ANY_SIMPLE_TYPE, UT.YEAR_MONTH);
    public static final SmType YEAR = t("gYear", ANY_SIMPLE_TYPE, UT.YEAR);
    public static final SmType MONTH_DAY = t("gMonthDay", ANY_SIMPLE_TYPE, UT.MONTH_DAY);
    public static final SmType DAY = t("gDay", ANY_SIMPLE_TYPE, UT.DAY);
    public static final SmType MONTH = t("gMonth", ANY_SIMPLE_TYPE, UT.MONTH);
    public static final SmType HEX_BINARY = t("hexBinary", ANY_SIMPLE_TYPE, UT.HEX_BINARY);
    public static final SmType BASE64_BINARY = t("base64Binary", ANY_SIMPLE_TYPE, UT.BASE64_BINARY);
    public static final SmType URI_REFERENCE = t("anyURI", ANY_SIMPLE_TYPE, UT.URI_REFERENCE);
    public static final SmType QNAME = t("QName", ANY_SIMPLE_TYPE, UT.QNAME);
    public static final SmType NOTATION = t("NOTATION", ANY_SIMPLE_TYPE, UT.NOTATION);
    public static final SmType IDREFS = list("IDREFS", IDREF);
    public static final SmType ENTITIES = list("ENTITIES", ENTITY);
    public static final SmType NMTOKENS = list("NMTOKENS", NMTOKEN);

    /** xsi:schemaLocation, a list of anyURI. */
    public static final SmAttribute ATTR_SCHEMA_LOCATION;

    static {
        final MutableAttribute att = DefaultComponentFactory.getInstance().createAttribute();
        att.setNamespace("http://www.w3.org/2001/XMLSchema-instance");
        att.setName("schemaLocation");
        att.setType(list("anyURI", URI_REFERENCE));
        ATTR_SCHEMA_LOCATION = att;
    }
}
