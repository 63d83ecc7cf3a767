// Stand-in for org.genxdm.xs.types: this project's replacement, written from its callers.
package org.genxdm.xs.types;

import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

/** The built-in types of XML Schema and XPath 2.0, with their derivation. */
public enum NativeType {
    ANY_TYPE("anyType", null),
    UNTYPED("untyped", ANY_TYPE),
    ANY_SIMPLE_TYPE("anySimpleType", ANY_TYPE),
    ANY_ATOMIC_TYPE("anyAtomicType", ANY_SIMPLE_TYPE),
    UNTYPED_ATOMIC("untypedAtomic", ANY_ATOMIC_TYPE),
    STRING("string", ANY_ATOMIC_TYPE),
    NORMALIZED_STRING("normalizedString", STRING),
    TOKEN("token", NORMALIZED_STRING),
    LANGUAGE("language", TOKEN),
    NMTOKEN("NMTOKEN", TOKEN),
    NAME("Name", TOKEN),
    NCNAME("NCName", NAME),
    ID("ID", NCNAME),
    IDREF("IDREF", NCNAME),
    ENTITY("ENTITY", NCNAME),
    BOOLEAN("boolean", ANY_ATOMIC_TYPE),
    DECIMAL("decimal", ANY_ATOMIC_TYPE),
    INTEGER("integer", DECIMAL),
    NON_POSITIVE_INTEGER("nonPositiveInteger", INTEGER),
    NEGATIVE_INTEGER("negativeInteger", NON_POSITIVE_INTEGER),
    LONG("long", INTEGER),
    INT("int", LONG),
    SHORT("short", INT),
    BYTE("byte", SHORT),
    NON_NEGATIVE_INTEGER("nonNegativeInteger", INTEGER),
    UNSIGNED_LONG("unsignedLong", NON_NEGATIVE_INTEGER),
    UNSIGNED_INT("unsignedInt", UNSIGNED_LONG),
    UNSIGNED_SHORT("unsignedShort", UNSIGNED_INT),
    UNSIGNED_BYTE("unsignedByte", UNSIGNED_SHORT),
    POSITIVE_INTEGER("positiveInteger", NON_NEGATIVE_INTEGER),
    FLOAT("float", ANY_ATOMIC_TYPE),
    DOUBLE("double", ANY_ATOMIC_TYPE),
    DURATION("duration", ANY_ATOMIC_TYPE),
    DURATION_DAYTIME("dayTimeDuration", DURATION),
    DURATION_YEARMONTH("yearMonthDuration", DURATION),
    DATETIME("dateTime", ANY_ATOMIC_TYPE),
    TIME("time", ANY_ATOMIC_TYPE),
    DATE("date", ANY_ATOMIC_TYPE),
    GYEARMONTH("gYearMonth", ANY_ATOMIC_TYPE),
    GYEAR("gYear", ANY_ATOMIC_TYPE),
    GMONTHDAY("gMonthDay", ANY_ATOMIC_TYPE),
    GDAY("gDay", ANY_ATOMIC_TYPE),
    GMONTH("gMonth", ANY_ATOMIC_TYPE),
    HEX_BINARY("hexBinary", ANY_ATOMIC_TYPE),
    BASE64_BINARY("base64Binary", ANY_ATOMIC_TYPE),
    ANY_URI("anyURI", ANY_ATOMIC_TYPE),
    QNAME("QName", ANY_ATOMIC_TYPE),
    NOTATION("NOTATION", ANY_ATOMIC_TYPE),
    NMTOKENS("NMTOKENS", ANY_SIMPLE_TYPE),
    IDREFS("IDREFS", ANY_SIMPLE_TYPE),
    ENTITIES("ENTITIES", ANY_SIMPLE_TYPE);

    private static final Map<String, NativeType> BY_NAME = new HashMap<String, NativeType>();
    static {
        for (final NativeType t : values()) {
            BY_NAME.put(t.localName, t);
        }
    }

    private final String localName;
    private final NativeType baseType;
    private final QName name;

    private NativeType(String localName, NativeType baseType) {
        this.localName = localName;
        this.baseType = baseType;
        this.name = new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, localName, "xs");
    }

    /** The built-in type of this local name (in the xs namespace), or null. */
    public static NativeType getType(String localName) {
        return BY_NAME.get(localName);
    }

    public String getLocalName() {
        return localName;
    }

    public QName toQName() {
        return name;
    }

    /** The type this one is derived from; null for xs:anyType. */
    public NativeType getBaseType() {
        return baseType;
    }

    /** True when this type is other or derived from it. */
    public boolean isA(NativeType other) {
        for (NativeType t = this; t != null; t = t.baseType) {
            if (t == other) {
                return true;
            }
        }
        return false;
    }

    public boolean isInteger() {
        return isA(INTEGER);
    }

    public boolean isNumeric() {
        return isA(DECIMAL) || this == FLOAT || this == DOUBLE;
    }

    public boolean isList() {
        return this == NMTOKENS || this == IDREFS || this == ENTITIES;
    }
}
