// Stand-in for com.tibco.xml.data.primitive.helpers: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsInteger;

import java.math.BigDecimal;
import java.math.BigInteger;

/** Builds integer-typed values from Java numbers, checking each type's range. */
public final class XmlTypedValueConversionSupport {
    private XmlTypedValueConversionSupport() {
    }

    private static XmlAtomicValue convert(XmlUberType type, BigInteger value) throws XmlAtomicValueParseException {
        try {
            return new XsInteger(value).castAs(type, null);
        } catch (XmlAtomicValueCastException e) {
            throw new XmlAtomicValueParseException(value.toString(), ExpandedName.makeName("http://www.w3.org/2001/XMLSchema", type.getLocalName()));
        }
    }

    public static XmlAtomicValue convertToXsDecimal(long value) throws XmlAtomicValueParseException {
        return new XsDecimal(BigDecimal.valueOf(value));
    }

    public static XmlAtomicValue convertToXsInteger(String value) throws XmlAtomicValueParseException {
        return XsInteger.compile(value);
    }

    public static XmlAtomicValue convertToXsByte(long value) throws XmlAtomicValueParseException {
        return convert(UT.BYTE, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsByte(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.BYTE, value);
    }

    public static XmlAtomicValue convertToXsShort(long value) throws XmlAtomicValueParseException {
        return convert(UT.SHORT, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsShort(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.SHORT, value);
    }

    public static XmlAtomicValue convertToXsInt(long value) throws XmlAtomicValueParseException {
        return convert(UT.INT, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsInt(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.INT, value);
    }

    public static XmlAtomicValue convertToXsInteger(long value) throws XmlAtomicValueParseException {
        return convert(UT.INTEGER, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsNonPositiveInteger(long value) throws XmlAtomicValueParseException {
        return convert(UT.NON_POSITIVE_INTEGER, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsNonPositiveInteger(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.NON_POSITIVE_INTEGER, value);
    }

    public static XmlAtomicValue convertToXsNegativeInteger(long value) throws XmlAtomicValueParseException {
        return convert(UT.NEGATIVE_INTEGER, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsNegativeInteger(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.NEGATIVE_INTEGER, value);
    }

    public static XmlAtomicValue convertToXsNonNegativeInteger(long value) throws XmlAtomicValueParseException {
        return convert(UT.NON_NEGATIVE_INTEGER, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsNonNegativeInteger(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.NON_NEGATIVE_INTEGER, value);
    }

    public static XmlAtomicValue convertToXsPositiveInteger(long value) throws XmlAtomicValueParseException {
        return convert(UT.POSITIVE_INTEGER, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsPositiveInteger(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.POSITIVE_INTEGER, value);
    }

    public static XmlAtomicValue convertToXsUnsignedByte(long value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_BYTE, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsUnsignedByte(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_BYTE, value);
    }

    public static XmlAtomicValue convertToXsUnsignedShort(long value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_SHORT, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsUnsignedShort(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_SHORT, value);
    }

    public static XmlAtomicValue convertToXsUnsignedInt(long value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_INT, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsUnsignedInt(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_INT, value);
    }

    public static XmlAtomicValue convertToXsUnsignedLong(long value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_LONG, BigInteger.valueOf(value));
    }

    public static XmlAtomicValue convertToXsUnsignedLong(BigInteger value) throws XmlAtomicValueParseException {
        return convert(UT.UNSIGNED_LONG, value);
    }
}
