// Stand-in for com.tibco.xml.data.primitive.values: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.AtomSequence;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlItemKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.flavor.XSDL;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * What every atomic value shares. A string-like value (xs:string and its subtypes, untypedAtomic)
 * casts to any type by that type's lexical rules; other values cast only where a subclass says.
 */
public abstract class AbstractAtom implements XmlAtomicValue {
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public ExpandedName getTypeName() {
        return ExpandedName.makeName(XSD, getUberType().getLocalName());
    }

    public SmType getType() {
        return XSDL.getType(getUberType());
    }

    public boolean isA(XmlUberType type) {
        return getUberType().isA(type);
    }

    public boolean isUnknownType() {
        return getUberType() == UT.UNKNOWN;
    }

    public int length() {
        final String s = castAsString();
        return s.codePointCount(0, s.length());
    }

    public boolean isWhitespace() {
        return Lex.collapse(castAsString()).isEmpty();
    }

    public boolean containsNewLineChar() {
        final String s = castAsString();
        return s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0;
    }

    public XmlItemKind getItemKind() {
        return XmlItemKind.ATOM;
    }

    public int size() {
        return 1;
    }

    public XmlAtomicValue getAtom(int index) {
        if (index != 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this;
    }

    public String getSerializedForm(SerializationContext context) {
        return castAsString();
    }

    public XmlTypedValue getRequiredInScopeNamespaces(SerializationContext context) {
        return AtomSequence.EMPTY;
    }

    public int compareTo(Object other) {
        return castAsString().compareTo(other instanceof XmlAtomicValue ? ((XmlAtomicValue) other).castAsString() : String.valueOf(other));
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && compareTo(other) == 0;
    }

    @Override
    public int hashCode() {
        return castAsString().hashCode();
    }

    @Override
    public String toString() {
        return castAsString();
    }

    final boolean isTextual() {
        final XmlUberType type = getUberType();
        return type.isA(UT.STRING) || type == UT.UNKNOWN;
    }

    final XmlAtomicValueCastException cannot(XmlUberType target) {
        return new XmlAtomicValueCastException("cannot cast xs:" + getUberType().getLocalName() + " '" + castAsString() + "' to xs:" + target.getLocalName());
    }

    private XmlAtomicValue fromText(XmlUberType target) throws XmlAtomicValueCastException {
        if (!isTextual()) {
            throw cannot(target);
        }
        try {
            return Lex.compile(target, castAsString());
        } catch (XmlAtomicValueParseException e) {
            throw new XmlAtomicValueCastException(e.getMessage(), e);
        }
    }

    private BigInteger inRange(XmlUberType target) throws XmlAtomicValueCastException {
        final BigInteger value = castAsInteger();
        if (!Lex.inRange(target, value)) {
            throw cannot(target);
        }
        return value;
    }

    public boolean castAsBoolean() throws XmlAtomicValueCastException {
        return ((XsBoolean) fromText(UT.BOOLEAN)).booleanValue();
    }

    public XsNumber castAsNumber() throws XmlAtomicValueCastException {
        return XsDouble.makeDouble(castAsDouble());
    }

    public double castAsDouble() throws XmlAtomicValueCastException {
        return fromText(UT.DOUBLE).castAsDouble();
    }

    public float castAsFloat() throws XmlAtomicValueCastException {
        return fromText(UT.FLOAT).castAsFloat();
    }

    public BigDecimal castAsDecimal() throws XmlAtomicValueCastException {
        return fromText(UT.DECIMAL).castAsDecimal();
    }

    public BigInteger castAsInteger() throws XmlAtomicValueCastException {
        return fromText(UT.INTEGER).castAsInteger();
    }

    public long castAsLong() throws XmlAtomicValueCastException {
        return inRange(UT.LONG).longValue();
    }

    public int castAsInt() throws XmlAtomicValueCastException {
        return inRange(UT.INT).intValue();
    }

    public short castAsShort() throws XmlAtomicValueCastException {
        return inRange(UT.SHORT).shortValue();
    }

    public byte castAsByte() throws XmlAtomicValueCastException {
        return inRange(UT.BYTE).byteValue();
    }

    public XsUnsignedLong castAsUnsignedLong() throws XmlAtomicValueCastException {
        return new XsUnsignedLong(inRange(UT.UNSIGNED_LONG));
    }

    public XsUnsignedInt castAsUnsignedInt() throws XmlAtomicValueCastException {
        return new XsUnsignedInt(inRange(UT.UNSIGNED_INT).longValue());
    }

    public XsUnsignedShort castAsUnsignedShort() throws XmlAtomicValueCastException {
        return new XsUnsignedShort(inRange(UT.UNSIGNED_SHORT).intValue());
    }

    public XsUnsignedByte castAsUnsignedByte() throws XmlAtomicValueCastException {
        return new XsUnsignedByte(inRange(UT.UNSIGNED_BYTE).shortValue());
    }

    public byte[] castAsBase64Binary() throws XmlAtomicValueCastException {
        return fromText(UT.BASE64_BINARY).castAsBase64Binary();
    }

    public byte[] castAsHexBinary() throws XmlAtomicValueCastException {
        return fromText(UT.HEX_BINARY).castAsHexBinary();
    }

    /** Reads "prefix:local" (or "local") with the resolver; without one only an unprefixed name. */
    public ExpandedName castAsQName(PrefixToNamespaceResolver resolver) throws XmlAtomicValueCastException {
        if (!isTextual()) {
            throw cannot(UT.QNAME);
        }
        final String[] q = Lex.qname(Lex.collapse(castAsString()));
        if (q == null) {
            throw cannot(UT.QNAME);
        }
        final String prefix = q[0];
        String ns = "";
        if (resolver != null) {
            try {
                ns = resolver.getNamespaceURIForPrefix(prefix);
            } catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
                if (!prefix.isEmpty()) {
                    throw new XmlAtomicValueCastException(e.getMessage(), e);
                }
            }
        } else if (!prefix.isEmpty()) {
            throw cannot(UT.QNAME);
        }
        return new ExpandedName(ns, q[1]);
    }

    public XsDateTime castAsDateTime() throws XmlAtomicValueCastException {
        return (XsDateTime) fromText(UT.DATETIME);
    }

    public XsDate castAsDate() throws XmlAtomicValueCastException {
        return (XsDate) fromText(UT.DATE);
    }

    public XsTime castAsTime() throws XmlAtomicValueCastException {
        return (XsTime) fromText(UT.TIME);
    }

    public XsDuration castAsDuration() throws XmlAtomicValueCastException {
        return (XsDuration) fromText(UT.DURATION);
    }

    public XsDayTimeDuration castAsDayTimeDuration() throws XmlAtomicValueCastException {
        return (XsDayTimeDuration) fromText(UT.DAY_TIME_DURATION);
    }

    public XsYearMonthDuration castAsYearMonthDuration() throws XmlAtomicValueCastException {
        return (XsYearMonthDuration) fromText(UT.YEAR_MONTH_DURATION);
    }

    public XmlAtomicValue castAs(XmlUberType type, SerializationContext context) throws XmlAtomicValueCastException {
        if (type == getUberType()) {
            return this;
        }
        if (type == UT.STRING) {
            return new XsString(castAsString());
        }
        if (type == UT.UNKNOWN) {
            return new XmlUntypedAtomicValue(castAsString());
        }
        if (type == UT.QNAME) {
            return castAsQName(context);
        }
        if (isTextual()) {
            return fromText(type);
        }
        return convert(type);
    }

    /** Casts a value that is not string-like to another type through the castAs* methods. */
    XmlAtomicValue convert(XmlUberType type) throws XmlAtomicValueCastException {
        if (type == UT.BOOLEAN) {
            return XsBoolean.create(castAsBoolean());
        } else if (type == UT.DOUBLE) {
            return XsDouble.makeDouble(castAsDouble());
        } else if (type == UT.FLOAT) {
            return new XsFloat(castAsFloat());
        } else if (type == UT.DECIMAL) {
            return new XsDecimal(castAsDecimal());
        } else if (type.isA(UT.INTEGER)) {
            try {
                return Lex.integer(type, castAsInteger());
            } catch (XmlAtomicValueParseException e) {
                throw new XmlAtomicValueCastException(e.getMessage(), e);
            }
        } else if (type == UT.DATETIME) {
            return castAsDateTime();
        } else if (type == UT.DATE) {
            return castAsDate();
        } else if (type == UT.TIME) {
            return castAsTime();
        } else if (type == UT.DURATION) {
            return castAsDuration();
        } else if (type == UT.DAY_TIME_DURATION) {
            return castAsDayTimeDuration();
        } else if (type == UT.YEAR_MONTH_DURATION) {
            return castAsYearMonthDuration();
        } else if (type == UT.BASE64_BINARY) {
            return new XsBase64Binary(castAsBase64Binary());
        } else if (type == UT.HEX_BINARY) {
            return new XsHexBinary(castAsHexBinary());
        }
        throw cannot(type);
    }
}
