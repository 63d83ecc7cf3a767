// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

/** The built-in atomic types, each knowing the type it derives from. */
public final class UT {
    private UT() {
    }

    private static final class T implements XmlUberType {
        private final String name;
        private final T base;

        T(String name, XmlUberType base) {
            this.name = name;
            this.base = (T) base;
        }

        public boolean isA(XmlUberType type) {
            for (T t = this; t != null; t = t.base) {
                if (t == type) {
                    return true;
                }
            }
            return false;
        }

        public boolean isID() {
            return isA(ID);
        }

        public boolean isIDREF() {
            return isA(IDREF);
        }

        public String getLocalName() {
            return name;
        }

        @Override
        public String toString() {
            return "xs:" + name;
        }
    }

    public static final XmlUberType ANY_SIMPLE_TYPE = new T("anySimpleType", null);
    public static final XmlUberType ANY_ATOMIC_TYPE = new T("anyAtomicType", ANY_SIMPLE_TYPE);
    /** xs:untypedAtomic. */
    public static final XmlUberType UNKNOWN = new T("untypedAtomic", ANY_ATOMIC_TYPE);
    public static final XmlUberType STRING = new T("string", ANY_ATOMIC_TYPE);
    public static final XmlUberType NORMALIZED_STRING = new T("normalizedString", STRING);
    public static final XmlUberType TOKEN = new T("token", NORMALIZED_STRING);
    public static final XmlUberType LANGUAGE = new T("language", TOKEN);
    public static final XmlUberType NMTOKEN = new T("NMTOKEN", TOKEN);
    public static final XmlUberType NAME = new T("Name", TOKEN);
    public static final XmlUberType NCNAME = new T("NCName", NAME);
    public static final XmlUberType ID = new T("ID", NCNAME);
    public static final XmlUberType IDREF = new T("IDREF", NCNAME);
    public static final XmlUberType ENTITY = new T("ENTITY", NCNAME);
    public static final XmlUberType NMTOKENS = new T("NMTOKENS", ANY_SIMPLE_TYPE);
    public static final XmlUberType BOOLEAN = new T("boolean", ANY_ATOMIC_TYPE);
    /** The numeric types together. */
    public static final XmlUberType NUMBER = new T("numeric", ANY_ATOMIC_TYPE);
    public static final XmlUberType DOUBLE = new T("double", NUMBER);
    public static final XmlUberType FLOAT = new T("float", NUMBER);
    public static final XmlUberType DECIMAL = new T("decimal", NUMBER);
    public static final XmlUberType INTEGER = new T("integer", DECIMAL);
    public static final XmlUberType NON_POSITIVE_INTEGER = new T("nonPositiveInteger", INTEGER);
    public static final XmlUberType NEGATIVE_INTEGER = new T("negativeInteger", NON_POSITIVE_INTEGER);
    public static final XmlUberType LONG = new T("long", INTEGER);
    public static final XmlUberType INT = new T("int", LONG);
    public static final XmlUberType SHORT = new T("short", INT);
    public static final XmlUberType BYTE = new T("byte", SHORT);
    public static final XmlUberType NON_NEGATIVE_INTEGER = new T("nonNegativeInteger", INTEGER);
    public static final XmlUberType UNSIGNED_LONG = new T("unsignedLong", NON_NEGATIVE_INTEGER);
    public static final XmlUberType UNSIGNED_INT = new T("unsignedInt", UNSIGNED_LONG);
    public static final XmlUberType UNSIGNED_SHORT = new T("unsignedShort", UNSIGNED_INT);
    public static final XmlUberType UNSIGNED_BYTE = new T("unsignedByte", UNSIGNED_SHORT);
    public static final XmlUberType POSITIVE_INTEGER = new T("positiveInteger", NON_NEGATIVE_INTEGER);
    public static final XmlUberType DURATION = new T("duration", ANY_ATOMIC_TYPE);
    public static final XmlUberType DAY_TIME_DURATION = new T("dayTimeDuration", DURATION);
    public static final XmlUberType YEAR_MONTH_DURATION = new T("yearMonthDuration", DURATION);
    /** The date and time types together. */
    public static final XmlUberType GREGORIAN = new T("gregorian", ANY_ATOMIC_TYPE);
    public static final XmlUberType DATETIME = new T("dateTime", GREGORIAN);
    public static final XmlUberType DATE = new T("date", GREGORIAN);
    public static final XmlUberType TIME = new T("time", GREGORIAN);
    public static final XmlUberType YEAR_MONTH = new T("gYearMonth", GREGORIAN);
    public static final XmlUberType YEAR = new T("gYear", GREGORIAN);
    public static final XmlUberType MONTH_DAY = new T("gMonthDay", GREGORIAN);
    public static final XmlUberType DAY = new T("gDay", GREGORIAN);
    public static final XmlUberType MONTH = new T("gMonth", GREGORIAN);
    public static final XmlUberType CENTURY = new T("century", GREGORIAN);
    public static final XmlUberType HEX_BINARY = new T("hexBinary", ANY_ATOMIC_TYPE);
    public static final XmlUberType BASE64_BINARY = new T("base64Binary", ANY_ATOMIC_TYPE);
    /** xs:anyURI. */
    public static final XmlUberType URI_REFERENCE = new T("anyURI", ANY_ATOMIC_TYPE);
    public static final XmlUberType QNAME = new T("QName", ANY_ATOMIC_TYPE);
    public static final XmlUberType NOTATION = new T("NOTATION", ANY_ATOMIC_TYPE);
}
