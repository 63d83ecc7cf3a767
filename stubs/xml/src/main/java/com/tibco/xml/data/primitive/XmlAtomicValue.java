// Stand-in for com.tibco.xml.data.primitive: this project's replacement, written from its callers.
package com.tibco.xml.data.primitive;

import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsNumber;
import com.tibco.xml.data.primitive.values.XsTime;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;
import com.tibco.xml.data.primitive.values.XsYearMonthDuration;
import com.tibco.xml.schema.SmType;

import java.math.BigDecimal;
import java.math.BigInteger;

/** One atomic value; it is also a typed value of one item. */
public interface XmlAtomicValue extends XmlTypedValue, XmlItem {
    XmlUberType getUberType();

    ExpandedName getTypeName();

    /** The built-in schema type of the value. */
    SmType getType();

    boolean isA(XmlUberType type);

    boolean isUnknownType();

    int length();

    boolean isWhitespace();

    boolean containsNewLineChar();

    int compareTo(Object other);

    String getSerializedForm(SerializationContext context);

    /** The namespaces (as string atoms) that the serialized form needs in scope. */
    XmlTypedValue getRequiredInScopeNamespaces(SerializationContext context);

    XmlAtomicValue castAs(XmlUberType type, SerializationContext context) throws XmlAtomicValueCastException;

    String castAsString();

    boolean castAsBoolean() throws XmlAtomicValueCastException;

    XsNumber castAsNumber() throws XmlAtomicValueCastException;

    double castAsDouble() throws XmlAtomicValueCastException;

    float castAsFloat() throws XmlAtomicValueCastException;

    BigDecimal castAsDecimal() throws XmlAtomicValueCastException;

    BigInteger castAsInteger() throws XmlAtomicValueCastException;

    long castAsLong() throws XmlAtomicValueCastException;

    int castAsInt() throws XmlAtomicValueCastException;

    short castAsShort() throws XmlAtomicValueCastException;

    byte castAsByte() throws XmlAtomicValueCastException;

    XsUnsignedLong castAsUnsignedLong() throws XmlAtomicValueCastException;

    XsUnsignedInt castAsUnsignedInt() throws XmlAtomicValueCastException;

    XsUnsignedShort castAsUnsignedShort() throws XmlAtomicValueCastException;

    XsUnsignedByte castAsUnsignedByte() throws XmlAtomicValueCastException;

    byte[] castAsBase64Binary() throws XmlAtomicValueCastException;

    byte[] castAsHexBinary() throws XmlAtomicValueCastException;

    ExpandedName castAsQName(PrefixToNamespaceResolver resolver) throws XmlAtomicValueCastException;

    XsDateTime castAsDateTime() throws XmlAtomicValueCastException;

    XsDate castAsDate() throws XmlAtomicValueCastException;

    XsTime castAsTime() throws XmlAtomicValueCastException;

    XsDuration castAsDuration() throws XmlAtomicValueCastException;

    XsDayTimeDuration castAsDayTimeDuration() throws XmlAtomicValueCastException;

    XsYearMonthDuration castAsYearMonthDuration() throws XmlAtomicValueCastException;
}
