/*
 * Adapts the xi atomic value model (XmlAtomicValue) to the genxdm AtomBridge interface. It creates
 * atoms of the built-in schema types, reads Java values back out of them, casts between types and
 * renders canonical and XPath/XQuery string forms. Most work goes to one per-type manager object;
 * all of them are created in the constructor and each receives this bridge. getManager picks a
 * manager from an atom's uber type, and getManagerByName picks one from a NativeType or type name.
 * Atoms wrapped in XiDerivedAtom (foreign atoms, made by makeForeignAtom) are first reduced to
 * their innermost base atom, so the managers see native atoms in nearly every path.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.SerializationContext;
import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.data.primitive.helpers.XmlTypedValueConversionSupport;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDate;
import com.tibco.xml.data.primitive.values.XsDay;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsMonth;
import com.tibco.xml.data.primitive.values.XsMonthDay;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsNotation;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsTime;
import com.tibco.xml.data.primitive.values.XsYear;
import com.tibco.xml.data.primitive.values.XsYearMonth;
import com.tibco.xml.data.primitive.values.XsYearMonthDuration;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.schema.flavor.XSDLConstants;
import com.tibco.xml.schema.impl.DefaultFlavor;
import com.tibco.xml.schema.parse.xsd.XSDLSchema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.misc.UnaryIterable;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.names.NamespaceResolver;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.types.CastingContext;
import org.genxdm.xs.types.NativeType;

/**
 * Stores data in XDM using xi atoms. All data operations are delegated to the
 * appropriate manager.
 */
@SuppressWarnings("deprecation")
public final class XiAtomBridge implements AtomBridge<XmlAtomicValue>
{
	/**
	 * Error code attached to the AtomCastException that castAs(NativeType) throws when a manager's
	 * cast fails with NumberFormatException. It lives in the XQuery error namespace with the
	 * prefix err.
	 */
	private static final QName FORG0001 = new QName("http://www.w3.org/2005/xqt-errors", "FORG0001", "err");

	/**
	 * Zero-length result shared by every call to getRequiredInScopeNamespaces that finds no
	 * namespaces, so those calls allocate nothing; a zero-length array has no slots that a caller
	 * could change.
	 */
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * Public, static and not final; the static block below assigns it once during class
	 * initialization, and it is null only until that block has run.
	 */
	public static SmType ANY_ATOMIC_TYPE = null;

	/**
	 * Builds a standalone XSD-flavored schema in the XML Schema namespace holding one mutable
	 * type, xs:anyAtomicType, derived from xs:anySimpleType with string as its value type and
	 * UT.ANY_ATOMIC_TYPE as its atomic uber type. The schema receives its flavor and namespace
	 * first; then its component factory creates the type, which is linked back to the schema with
	 * setSchema.
	 */
	static
	{
		final DefaultFlavor S_FLAVOR = new DefaultFlavor("http://www.w3.org/2001/XMLSchema", "xsdl", "1.0", "xsd");
		final MutableSchema schema = new XSDLSchema();
		schema.setFlavor(S_FLAVOR);
		schema.setNamespace("http://www.w3.org/2001/XMLSchema");
		final MutableType type = schema.getComponentFactory().createType();
		type.setSchema(schema);
		type.setExpandedName(XSDLConstants.ANY_ATOMIC_TYPE_NAME);
		type.setBaseType(XSDL.ANY_SIMPLE_TYPE);
		type.setValueType("string");
		type.setAtomicType(UT.ANY_ATOMIC_TYPE);
		ANY_ATOMIC_TYPE = type;
	}

	/**
	 * Per-type managers. Each is created exactly once in the constructor, is final, and is reached
	 * through getManager, getManagerByName or a typed getter or factory below.
	 */
	private final XsBase64BinaryBridge m_b64Bridge;

	private final XsBooleanBridge m_booleanBridge;

	private final XsByteBridge m_byteBridge;

	private final XsDateBridge m_dateBridge;

	private final XsDateTimeBridge m_dateTimeBridge;

	private final XsDecimalBridge m_decimalBridge;

	private final XsDoubleBridge m_doubleBridge;

	private final XsDurationBridge m_durationBridge;

	private final XsDayTimeDurationBridge m_durationDayTimeBridge;

	private final XsYearMonthDurationBridge m_durationYearMonthBridge;

	private final XsFloatBridge m_floatBridge;
	/**
	 * Serves all five partial-date types (gYear, gMonth, gDay, gYearMonth, gMonthDay) in both
	 * manager lookups. It also answers the date and time field reads such as getYear, getHourOfDay
	 * and getGmtOffset for any native atom.
	 */
	private final XsGregorianBridge m_gregorianBridge;
	private final XsHexBinaryBridge m_hexBridge;

	private final XsIntBridge m_intBridge;

	private final XsIntegerBridge m_integerBridge;

	private final XsLongBridge m_longBridge;

	/**
	 * Shared by negativeInteger, nonNegativeInteger, positiveInteger and the four unsigned integer
	 * types in both getManager and getManagerByName. nonPositiveInteger has its own manager
	 * instead.
	 */
	private final XsMiscIntegerManager m_miscIntegerManager;

	/**
	 * Shared by normalizedString, token, language, NMTOKEN, Name, NCName, ID, IDREF and ENTITY
	 * atoms in both manager lookups.
	 */
	private final XsMiscStringManager m_miscStringManager;

	private final XsNotationManager m_notationManager;

	private final XsNonPositiveIntegerManager m_nonPositiveIntegerManager;

	/**
	 * Manages QName atoms and also creates ExpandedNames for createQName. It converts names to
	 * javax QNames for getQName, getNotation and the QName part readers.
	 */
	private final ExpandedNameManager m_qnameBridge;

	private final XsShortBridge m_shortBridge;

	private final XsStringBridge m_stringBridge;

	private final XsTimeBridge m_timeBridge;

	/**
	 * Chosen for UT.UNKNOWN atoms in getManager and for NativeType.UNTYPED_ATOMIC in
	 * getManagerByName.
	 */
	private final XsUntypedAtomicValueBridge m_untypedAtomicManager;

	private final XsAnyURIBridge m_uriBridge;

	// ====================================================================================================================

	public XiAtomBridge()
	{
		// Every manager is given this bridge and kept for the bridge's lifetime; the final fields
		// are never reassigned after construction.
		m_b64Bridge = new XsBase64BinaryBridge(this);

		m_booleanBridge = new XsBooleanBridge(this);

		m_byteBridge = new XsByteBridge(this);

		m_dateBridge = new XsDateBridge(this);

		m_dateTimeBridge = new XsDateTimeBridge(this);

		m_decimalBridge = new XsDecimalBridge(this);

		m_doubleBridge = new XsDoubleBridge(this);

		m_durationBridge = new XsDurationBridge(this);

		m_durationDayTimeBridge = new XsDayTimeDurationBridge(this);

		m_durationYearMonthBridge = new XsYearMonthDurationBridge(this);

		m_floatBridge = new XsFloatBridge(this);

		m_gregorianBridge = new XsGregorianBridge(this);

		m_hexBridge = new XsHexBinaryBridge(this);

		m_intBridge = new XsIntBridge(this);

		m_integerBridge = new XsIntegerBridge(this);

		m_longBridge = new XsLongBridge(this);

		m_miscIntegerManager = new XsMiscIntegerManager(this);

		m_miscStringManager = new XsMiscStringManager(this);

		m_notationManager = new XsNotationManager(this);

		m_nonPositiveIntegerManager = new XsNonPositiveIntegerManager(this);

		m_qnameBridge = new ExpandedNameManager(this);

		m_shortBridge = new XsShortBridge(this);

		m_stringBridge = new XsStringBridge(this);

		m_timeBridge = new XsTimeBridge(this);

		m_untypedAtomicManager = new XsUntypedAtomicValueBridge(this);

		m_uriBridge = new XsAnyURIBridge(this);

	}

	// ====================================================================================================================
	// ==================================================AtomBridge Implementation===========================================
	// ====================================================================================================================

	public XmlAtomicValue[] atomArray(final int size)
	{
		// Returns an array of nulls with the requested length for the caller to fill; a negative
		// size throws NegativeArraySizeException.
		return new XmlAtomicValue[size];
	}

	/** Unwraps foreign XiDerivedAtoms to the atom they derive from. */
	public XmlAtomicValue upCast(final XmlAtomicValue derivedAtom)
	{
		// Removes exactly one level of wrapping, unlike getNativeAtom, which recurses to the
		// innermost atom. A native (non-derived) argument fails with ClassCastException.
		return ((XiDerivedAtom) derivedAtom).baseAtom;
	}

	public XmlAtomicValue compile(final String srcval, final NativeType dataType) throws AtomCastException
	{
		// Chooses the manager from the NativeType and passes a null prefix resolver, so no prefix
		// bindings are supplied for lexical forms such as a prefixed QName.
		return getManagerByName(dataType).compile(srcval, dataType, null);
	}

	public XmlAtomicValue compile(final String srcval, final NativeType dataType, final PrefixResolver prefixResolver)
			throws AtomCastException
	{
		// Same routing as the two-argument form, but hands the caller's prefix resolver to the
		// manager's compile.
		return getManagerByName(dataType).compile(srcval, dataType, prefixResolver);
	}

	public XmlAtomicValue createBase64Binary(final byte[] base64BinaryValue)
	{
		return m_b64Bridge.createBase64Binary(base64BinaryValue);
	}

	public XsBoolean createBoolean(final boolean value)
	{
		// Returns one of two shared constants instead of a new atom, so equal booleans from this
		// method are also the same object.
		return (value) ? (XsBoolean.TRUE) : (XsBoolean.FALSE);
	}

	public XsByte createByte(final byte byteValue)
	{
		return m_byteBridge.createByte(byteValue);
	}

	public XsDate createDate(final int year, final int month, final int dayOfMonth, final int timezone)
	{
		return m_dateBridge.createDate(year, month, dayOfMonth, timezone);
	}

	public XmlAtomicValue createDateTime(final int year, final int month, final int dayOfMonth, final int hour,
			final int minute, final int second, final int millis, final BigDecimal remainderSecond, final int timezone)
	{
		// Passes whole seconds, milliseconds and the remaining fraction of a second separately to
		// the date-time manager, which combines them.
		return m_dateTimeBridge.createDateTime(year, month, dayOfMonth, hour, minute, second, millis, remainderSecond,
				timezone);
	}

	public XsDay createDay(final int dayOfMonth, final int timezone)
	{
		return m_gregorianBridge.createDay(dayOfMonth, timezone);
	}

	public XsDayTimeDuration createDayTimeDuration(final BigDecimal seconds)
	{
		return m_durationDayTimeBridge.createDayTimeDuration(seconds);
	}

	public XmlAtomicValue createDecimal(final BigDecimal decimalValue)
	{
		return m_decimalBridge.createDecimal(decimalValue);
	}

	public XsDouble createDouble(final double dblval)
	{
		// Built directly through XsDouble.makeDouble, without going through the double manager.
		return XsDouble.makeDouble(dblval);
	}

	public XmlAtomicValue createFloat(final float floatValue)
	{
		return m_floatBridge.createFloat(floatValue);
	}

	public XmlAtomicValue createHexBinary(final byte[] hexBinaryValue)
	{
		return m_hexBridge.createHexBinary(hexBinaryValue);
	}

	public XmlAtomicValue createInt(final int intValue)
	{
		return m_intBridge.createInt(intValue);
	}

	public XsInteger createInteger(final BigInteger value)
	{
		// Built directly from the BigInteger, with no range checking in this method.
		return new XsInteger(value);
	}

	public XsLong createLong(final long longValue)
	{
		return m_longBridge.createLong(longValue);
	}

	public XsMonth createMonth(final int month, final int timezone)
	{
		return m_gregorianBridge.createMonth(month, timezone);
	}

	public XsMonthDay createMonthDay(final int month, final int dayOfMonth, final int timezone)
	{
		return m_gregorianBridge.createMonthDay(month, dayOfMonth, timezone);
	}

	public XsShort createShort(final short shortValue)
	{
		return m_shortBridge.createShort(shortValue);
	}

	public XsString createString(final String strval)
	{
		// A null input returns null rather than throwing, whereas createUntypedAtomic rejects null
		// through PreCondition.
		if (strval != null)
		{
			return new XsString(strval);
		}
		return null;
	}

	public XsTime createTime(final int hourOfDay, final int minute, final int second, final int millis,
			final BigDecimal fractionalSecond, final int timezone)
	{
		return m_timeBridge.createTime(hourOfDay, minute, second, millis, fractionalSecond, timezone);
	}

	public XmlUntypedAtomicValue createUntypedAtomic(final String value)
	{
		// Throws through PreCondition when value is null, before any atom is built.
		PreCondition.assertArgumentNotNull(value, "value");
		return new XmlUntypedAtomicValue(value);
	}

	public XmlAtomicValue createURI(final URI uri)
	{
		return m_uriBridge.createURI(uri);
	}

	public XsYear createYear(final int year, final int timezone)
	{
		return m_gregorianBridge.createYear(year, timezone);
	}

	public XsYearMonth createYearMonth(final int year, final int month, final int timezone)
	{
		return m_gregorianBridge.createYearMonth(year, month, timezone);
	}

	public XsYearMonthDuration createYearMonthDuration(final int months)
	{
		return m_durationYearMonthBridge.createYearMonthDuration(months);
	}

	/** Returns an empty, immutable list of atoms. */
	public List<? extends XmlAtomicValue> emptyAtomSequence()
	{
		return Collections.emptyList();
	}

	/** Returns the binary value of an atomic value as a byte[]. */
	public byte[] getBase64Binary(final XmlAtomicValue atom)
	{
		// A foreign atom is first reduced to its innermost native atom and the method then runs
		// again on that atom. getNativeAtom never returns an XiDerivedAtom, so the second call
		// always takes the manager branch. The other getters below that call getNativeAtom follow
		// the same pattern.
		if (isForeignAtom(atom))
		{
			return getBase64Binary(this.getNativeAtom(atom));
		}
		return m_b64Bridge.getBase64Binary(atom);
	}

	public QName getBaseType(final QName dataType)
	{
		// Always throws UnsupportedOperationException; this bridge does not compute base types.
		throw new UnsupportedOperationException("getBaseType");
	}

	/** Returns the boolean value of an atomic value. */
	public boolean getBoolean(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getBoolean(this.getNativeAtom(atom));
		}
		return m_booleanBridge.getBoolean(atom);
	}

	public XsBoolean getBooleanFalse()
	{
		// Both boolean constants come from the boolean manager, not from the XsBoolean constants
		// used by createBoolean.
		return m_booleanBridge.getBooleanFalse();
	}

	public XsBoolean getBooleanTrue()
	{
		return m_booleanBridge.getBooleanTrue();
	}

	public byte getByte(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getByte(this.getNativeAtom(atom));
		}
		return m_byteBridge.getByte(atom);
	}

	public String getC14NForm(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getC14NForm(this.getNativeAtom(atom));
		}
		// The manager is chosen from the native atom's uber type. An uber type that getManager
		// does not list ends in an AssertionError instead of a string.
		return getManager(atom).getC14NForm(atom);
	}

	public QName getDataType(final XmlAtomicValue atomicValue)
	{
		if (isForeignAtom(atomicValue))
		{
			getDataType(this.getNativeAtom(atomicValue));
		}
		// The javax QName is built from the namespace URI and local name only, so its prefix is
		// always the empty string.
		final ExpandedName exName = atomicValue.getTypeName();
		return new QName(exName.getNamespaceURI(), exName.getLocalName());
	}

	/** Returns the day of month of a gregorian atomic value. */
	public int getDayOfMonth(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getDayOfMonth(this.getNativeAtom(gregorian));
		}
		// Only the gregorian manager is consulted, whatever kind of date or time the native atom
		// holds.
		return m_gregorianBridge.getDayOfMonth(gregorian);
	}

	/** Returns the BigDecimal value of an atomic value. */
	public BigDecimal getDecimal(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getDecimal(this.getNativeAtom(atom));
		}
		return m_decimalBridge.getDecimal(atom);
	}

	/** Returns the double value of an atomic value. */
	public double getDouble(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getDouble(this.getNativeAtom(atom));
		}
		return m_doubleBridge.getDouble(atom);
	}

	/** Returns the whole number of months in a duration as an int. */
	public int getDurationTotalMonths(final XmlAtomicValue duration)
	{
		if (isForeignAtom(duration))
		{
			return getDurationTotalMonths(this.getNativeAtom(duration));
		}
		// Chooses a manager by uber type. A dayTimeDuration goes to its own manager, a
		// yearMonthDuration goes to its own manager, and every other atom goes to the general
		// duration manager. For example, an atom whose uber type is UT.YEAR_MONTH_DURATION is
		// answered by m_durationYearMonthBridge.
		if (UT.DAY_TIME_DURATION == duration.getUberType())
		{
			return m_durationDayTimeBridge.getTotalMonths(duration);
		}
		if (UT.YEAR_MONTH_DURATION == duration.getUberType())
		{
			return m_durationYearMonthBridge.getDurationTotalMonths(duration);
		}
		return m_durationBridge.getTotalMonths(duration);
	}

	/** Returns the total number of seconds in a duration as a BigDecimal. */
	public BigDecimal getDurationTotalSeconds(final XmlAtomicValue duration)
	{
		if (isForeignAtom(duration))
		{
			return getDurationTotalSeconds(this.getNativeAtom(duration));
		}
		// Every native atom, whichever duration kind it is, goes to the day-time duration manager;
		// there is no uber-type dispatch as in getDurationTotalMonths.
		return m_durationDayTimeBridge.getTotalSeconds(duration);
	}

	/** Returns the single precision value of an atomic value. */
	public float getFloat(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getFloat(this.getNativeAtom(atom));
		}
		return m_floatBridge.getFloat(atom);
	}

	public BigDecimal getFractionalSecondPart(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getFractionalSecondPart(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getFractionalSecondPart(gregorian);
	}

	public int getGmtOffset(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getGmtOffset(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getGmtOffset(gregorian);
	}

	/** Returns the binary value of an atomic value as a byte[]. */
	public byte[] getHexBinary(final XmlAtomicValue hexBinary)
	{
		if (isForeignAtom(hexBinary))
		{
			return getHexBinary(this.getNativeAtom(hexBinary));
		}
		return m_hexBridge.getHexBinary(hexBinary);
	}

	/** Returns the hour of day of a gregorian atomic value. */
	public int getHourOfDay(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getHourOfDay(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getHourOfDay(gregorian);
	}

	public int getInt(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			// Uses upCast rather than getNativeAtom, so each recursive call removes one level of
			// wrapping. A chain of two wrappers takes two calls before the int manager is reached.
			return getInt(upCast(atom));
		}
		return m_intBridge.getInt(atom);
	}

	public BigInteger getInteger(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			// Same one-level-per-call unwrapping as getInt, ending at the integer manager.
			return getInteger(upCast(atom));
		}
		return m_integerBridge.getInteger(atom);
	}

	public int getIntegralSecondPart(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getIntegralSecondPart(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getIntegralSecondPart(gregorian);
	}

	public long getLong(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			// Same one-level-per-call unwrapping as getInt, ending at the long manager.
			return getLong(upCast(atom));
		}
		return m_longBridge.getLong(atom);
	}

	/**
	 * Compares the uber type by reference against each UT constant in turn and returns the first
	 * match. Several uber types share a manager: the integer subtypes, the string subtypes and the
	 * gregorian parts. Any uber type not listed, such as UT.ANY_ATOMIC_TYPE or UT.NMTOKENS,
	 * reaches the AssertionError at the end. Callers in this class pass native atoms, either
	 * directly or after getNativeAtom.
	 */
	public XiAtomManager getManager(final XmlAtomicValue item)
	{
		final XmlUberType uberType = item.getUberType();
		if (UT.STRING == uberType)
		{
			return m_stringBridge;
		}
		if (UT.BOOLEAN == uberType)
		{
			return m_booleanBridge;
		}
		if (UT.DOUBLE == uberType)
		{
			return m_doubleBridge;
		}
		if (UT.FLOAT == uberType)
		{
			return m_floatBridge;
		}
		if (UT.DECIMAL == uberType)
		{
			return m_decimalBridge;
		}
		if (UT.INTEGER == uberType)
		{
			return m_integerBridge;
		}
		if (UT.LONG == uberType)
		{
			return m_longBridge;
		}
		if (UT.INT == uberType)
		{
			return m_intBridge;
		}
		if (UT.SHORT == uberType)
		{
			return m_shortBridge;
		}
		if (UT.BYTE == uberType)
		{
			return m_byteBridge;
		}
		if (UT.UNKNOWN == uberType)
		{
			// Untyped atomic values have the UNKNOWN uber type, the same constant that
			// getManagerByName reaches through UNTYPED_ATOMIC.
			return m_untypedAtomicManager;
		}
		if (UT.DATE == uberType)
		{
			return m_dateBridge;
		}
		if (UT.DATETIME == uberType)
		{
			return m_dateTimeBridge;
		}
		if (UT.TIME == uberType)
		{
			return m_timeBridge;
		}
		if (UT.URI_REFERENCE == uberType)
		{
			return m_uriBridge;
		}
		if (UT.BASE64_BINARY == uberType)
		{
			return m_b64Bridge;
		}
		if (UT.HEX_BINARY == uberType)
		{
			return m_hexBridge;
		}
		if (UT.QNAME == uberType)
		{
			return m_qnameBridge;
		}
		if (UT.DURATION == uberType)
		{
			return m_durationBridge;
		}
		if (UT.DAY_TIME_DURATION == uberType)
		{
			return m_durationDayTimeBridge;
		}
		if (UT.YEAR_MONTH_DURATION == uberType)
		{
			return m_durationYearMonthBridge;
		}
		if (UT.NON_NEGATIVE_INTEGER == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.YEAR_MONTH == uberType)
		{
			return m_gregorianBridge;
		}
		if (UT.NON_POSITIVE_INTEGER == uberType)
		{
			return m_nonPositiveIntegerManager;
		}
		if (UT.NEGATIVE_INTEGER == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.UNSIGNED_LONG == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.UNSIGNED_INT == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.UNSIGNED_SHORT == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.UNSIGNED_BYTE == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.POSITIVE_INTEGER == uberType)
		{
			return m_miscIntegerManager;
		}
		if (UT.ENTITY == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.DAY == uberType)
		{
			return m_gregorianBridge;
		}
		if (UT.MONTH == uberType)
		{
			return m_gregorianBridge;
		}
		if (UT.MONTH_DAY == uberType)
		{
			return m_gregorianBridge;
		}
		if (UT.YEAR == uberType)
		{
			return m_gregorianBridge;
		}
		if (UT.NORMALIZED_STRING == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.TOKEN == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.LANGUAGE == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.NMTOKEN == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.NAME == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.NCNAME == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.ID == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.IDREF == uberType)
		{
			return m_miscStringManager;
		}
		if (UT.NOTATION == uberType)
		{
			return m_notationManager;
		}
		// Unlisted uber types raise an Error, not an exception; the offending uber type is carried
		// as the message.
		throw new AssertionError(uberType);
	}

	public XiAtomManager getManagerByName(final QName dataType)
	{
		// Only the local part of the name is used and the namespace is ignored, so a QName with
		// any namespace and local part "int" finds the int manager. When NativeType.getType
		// returns null, the name is rejected with UnsupportedOperationException.
		final NativeType builtInType = NativeType.getType(dataType.getLocalPart());
		if (builtInType != null)
		{
			return getManagerByName(builtInType);
		}
		throw new UnsupportedOperationException("dataType=" + dataType);
	}

	public XiAtomManager getManagerByName(final NativeType nativeType)
	{
		// Covers the atomic built-in types only. ANY_TYPE, ANY_SIMPLE_TYPE, ANY_ATOMIC_TYPE,
		// UNTYPED, IDREFS, NMTOKENS and ENTITIES reach the default branch and an AssertionError,
		// and a null argument throws NullPointerException at the switch.
		switch (nativeType)
		{
			case UNTYPED_ATOMIC:
				return m_untypedAtomicManager;
			case STRING:
				return m_stringBridge;
			case BOOLEAN:
				return m_booleanBridge;
			case DATE:
				return m_dateBridge;
			case DATETIME:
				return m_dateTimeBridge;
			case TIME:
				return m_timeBridge;
			case GYEARMONTH:
			case GYEAR:
			case GMONTHDAY:
			case GDAY:
			case GMONTH:
				return m_gregorianBridge;
			case DURATION:
				return m_durationBridge;
			case BASE64_BINARY:
				return m_b64Bridge;
			case HEX_BINARY:
				return m_hexBridge;
			case ANY_URI:
				return m_uriBridge;
			case QNAME:
				return m_qnameBridge;
			case NOTATION:
				return m_notationManager;
			case DOUBLE:
				return m_doubleBridge;
			case FLOAT:
				return m_floatBridge;
			case DECIMAL:
				return m_decimalBridge;
			case INTEGER:
				return m_integerBridge;
			case NON_POSITIVE_INTEGER:
				return m_nonPositiveIntegerManager;
			case NEGATIVE_INTEGER:
			case NON_NEGATIVE_INTEGER:
			case UNSIGNED_LONG:
			case UNSIGNED_INT:
			case UNSIGNED_SHORT:
			case UNSIGNED_BYTE:
			case POSITIVE_INTEGER:
				return m_miscIntegerManager;
			case LONG:
				return m_longBridge;
			case INT:
				return m_intBridge;
			case SHORT:
				return m_shortBridge;
			case BYTE:
				return m_byteBridge;
			case NORMALIZED_STRING:
			case TOKEN:
			case LANGUAGE:
			case NMTOKEN:
			case NAME:
			case NCNAME:
			case ID:
			case IDREF:
			case ENTITY:
				return m_miscStringManager;
			case DURATION_YEARMONTH:
				return m_durationYearMonthBridge;
			case DURATION_DAYTIME:
				return m_durationDayTimeBridge;
			default:
				throw new AssertionError(nativeType);
		}
	}

	public int getMinute(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getMinute(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getMinute(gregorian);
	}

	public int getMonth(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getMonth(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getMonth(gregorian);
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		// Unwraps every level of derivation up front, then asks the manager chosen for the native
		// atom to name its type.
		final XmlAtomicValue nativeAtom = getNativeAtom(atom);
		return getManager(nativeAtom).getNativeType(nativeAtom);
	}

	public QName getNotation(final XmlAtomicValue notation)
	{
		if (isForeignAtom(notation))
		{
			return getNotation(this.getNativeAtom(notation));
		}
		// The notation's name is converted to a javax QName through the QName manager.
		return m_qnameBridge.getQName(((XsNotation) this.getNativeAtom(notation)).getName());
	}

	public ExpandedName createQName(final String namespaceURI, final String localName, final String prefix)
	{
		// Returns an ExpandedName, not an atom; turning it into an atom is left to the caller.
		return m_qnameBridge.createQName(namespaceURI, localName, prefix);
	}

	public QName getQName(final XmlAtomicValue qname)
	{
		if (isForeignAtom(qname))
		{
			return getQName(this.getNativeAtom(qname));
		}
		return m_qnameBridge.getQName(qname);
	}

	/**
	 * Asks the atom for the namespaces it needs, passing null as the argument. It then turns each
	 * returned item into a string with castAsString and copies the strings into a new array in
	 * order. Any RuntimeException raised along the way is rethrown wrapped in
	 * UnsupportedOperationException.
	 */
	public String[] getRequiredInScopeNamespaces(final XmlAtomicValue atom, final NamespaceResolver n2p)
	{
		try
		{
			final XmlTypedValue value = atom.getRequiredInScopeNamespaces(null);
			// An empty result returns the shared EMPTY_STRING_ARRAY, so callers can receive the
			// same array instance each time.
			if (value.size() > 0)
			{
				final String[] namespaces = new String[value.size()];
				for (int i = 0; i < value.size(); i++)
				{
					namespaces[i] = value.getAtom(i).castAsString();
				}
				return namespaces;
			}
			else
			{
				return EMPTY_STRING_ARRAY;
			}
		}
		catch (RuntimeException e)
		{
			throw new UnsupportedOperationException(e);
		}
	}

	public BigDecimal getSecondsAsBigDecimal(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getSecondsAsBigDecimal(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getSecondsAsBigDecimal(gregorian);
	}

	public short getShort(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getShort(this.getNativeAtom(atom));
		}
		return m_shortBridge.getShort(atom);
	}

	/** Returns the string value of an atomic value. */
	public String getString(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getString(this.getNativeAtom(atom));
		}
		// Always uses the string manager's string value, whatever the atom's type, rather than the
		// manager from getManager.
		return m_stringBridge.getStringValue(atom);
	}

	public XsStringBridge getStringBridge()
	{
		return m_stringBridge;
	}

	public URI getURI(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getURI(this.getNativeAtom(atom));
		}
		// The atom is already native here, so this getNativeAtom call returns it unchanged.
		return m_uriBridge.getURI(getNativeAtom(atom));
	}

	public String getXPath10Form(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getXPath10Form(this.getNativeAtom(atom));
		}
		// Routed by uber type like getC14NForm; the chosen manager decides the XPath 1.0
		// rendering.
		return getManager(atom).getXPath10Form(atom);
	}

	public String getXQuery10Form(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getXQuery10Form(this.getNativeAtom(atom));
		}
		// Routed by uber type like getC14NForm; the chosen manager decides the XQuery 1.0
		// rendering.
		return getManager(atom).getXQuery10Form(atom);
	}

	/** Returns the year of a gregorian atomic value. */
	public int getYear(final XmlAtomicValue gregorian)
	{
		if (isForeignAtom(gregorian))
		{
			return getYear(this.getNativeAtom(gregorian));
		}
		return m_gregorianBridge.getYear(gregorian);
	}

	/** Returns whether the specified atom is derived from another atom by restriction of that atom. */
	public boolean isForeignAtom(final XmlAtomicValue derivedBy)
	{
		// Only XiDerivedAtom instances count as foreign; a null argument yields false.
		return (derivedBy instanceof XiDerivedAtom);
	}

	public boolean isWhiteSpace(final XmlAtomicValue atom)
	{
		return atom.isWhitespace();
	}

	public XmlAtomicValue makeForeignAtom(final QName atomType, final XmlAtomicValue baseAtom)
	{
		// Wraps the base atom without checking that atomType actually restricts its type. Wrapping
		// an atom that is already derived produces the nested chains that getNativeAtom and upCast
		// unwrap.
		return new XiDerivedAtom(atomType, baseAtom);
	}

	/** Wraps an atom into a sequence. */
	public List<XmlAtomicValue> wrapAtom(final XmlAtomicValue atom)
	{
		// A null atom gives an immutable empty list, and any other atom gives a single-element
		// UnaryIterable.
		if (atom != null)
		{
			return new UnaryIterable(atom);
		}
		else
		{
			return Collections.emptyList();
		}
	}

	public XmlAtomicValue atom(final Object object)
	{
		// Anything that is not an XmlAtomicValue, including null, gives null instead of an
		// exception.
		if (object instanceof XmlAtomicValue)
		{
			return (XmlAtomicValue) object;
		}
		else
		{
			return null;
		}
	}

	private static XmlUberType getUberType(final NativeType targetType)
	{
		XmlUberType uberType = null;
		switch (targetType)
		{
			case ANY_TYPE:
				uberType = UT.UNKNOWN;
				break;
			case ANY_SIMPLE_TYPE:
				uberType = UT.ANY_SIMPLE_TYPE;
				break;
			case ANY_ATOMIC_TYPE:
				uberType = UT.ANY_ATOMIC_TYPE;
				break;
			case UNTYPED:
			case UNTYPED_ATOMIC:
				uberType = UT.UNKNOWN;
				break;
			case STRING:
				uberType = UT.STRING;
				break;
			case BOOLEAN:
				uberType = UT.BOOLEAN;
				break;
			case DATE:
				uberType = UT.DATE;
				break;
			case DATETIME:
				uberType = UT.DATETIME;
				break;
			case TIME:
				uberType = UT.TIME;
				break;
			case GYEARMONTH:
				uberType = UT.YEAR_MONTH;
				break;
			case GYEAR:
				uberType = UT.YEAR;
				break;
			case GMONTHDAY:
				uberType = UT.MONTH_DAY;
				break;
			case GDAY:
				uberType = UT.DAY;
				break;
			case GMONTH:
				uberType = UT.MONTH;
				break;
			case DURATION:
				uberType = UT.DURATION;
				break;
			case BASE64_BINARY:
				uberType = UT.BASE64_BINARY;
				break;
			case HEX_BINARY:
				uberType = UT.HEX_BINARY;
				break;
			case ANY_URI:
				uberType = UT.URI_REFERENCE;
				break;
			case QNAME:
				uberType = UT.QNAME;
				break;
			case NOTATION:
				uberType = UT.NOTATION;
				break;
			case DOUBLE:
				uberType = UT.DOUBLE;
				break;
			case FLOAT:
				uberType = UT.FLOAT;
				break;
			case DECIMAL:
				uberType = UT.DECIMAL;
				break;
			case INTEGER:
				uberType = UT.INTEGER;
				break;
			case NON_POSITIVE_INTEGER:
				uberType = UT.NON_POSITIVE_INTEGER;
				break;
			case NEGATIVE_INTEGER:
				uberType = UT.NEGATIVE_INTEGER;
				break;
			case LONG:
				uberType = UT.LONG;
				break;
			case INT:
				uberType = UT.INT;
				break;
			case SHORT:
				uberType = UT.SHORT;
				break;
			case BYTE:
				uberType = UT.BYTE;
				break;
			case NON_NEGATIVE_INTEGER:
				uberType = UT.NON_NEGATIVE_INTEGER;
				break;
			case UNSIGNED_LONG:
				uberType = UT.UNSIGNED_LONG;
				break;
			case UNSIGNED_INT:
				uberType = UT.UNSIGNED_INT;
				break;
			case UNSIGNED_SHORT:
				uberType = UT.UNSIGNED_SHORT;
				break;
			case UNSIGNED_BYTE:
				uberType = UT.UNSIGNED_BYTE;
				break;
			case POSITIVE_INTEGER:
				uberType = UT.POSITIVE_INTEGER;
				break;
			case NORMALIZED_STRING:
				uberType = UT.NORMALIZED_STRING;
				break;
			case TOKEN:
				uberType = UT.TOKEN;
				break;
			case LANGUAGE:
				uberType = UT.LANGUAGE;
				break;
			case NMTOKEN:
				uberType = UT.NMTOKEN;
				break;
			case NAME:
				uberType = UT.NAME;
				break;
			case NCNAME:
				uberType = UT.NCNAME;
				break;
			case ID:
				uberType = UT.ID;
				break;
			case IDREF:
				uberType = UT.IDREF;
				break;
			case ENTITY:
				uberType = UT.ENTITY;
				break;
			case DURATION_YEARMONTH:
				uberType = UT.YEAR_MONTH_DURATION;
				break;
			case DURATION_DAYTIME:
				uberType = UT.DAY_TIME_DURATION;
				break;
			case IDREFS:
				uberType = UT.UNKNOWN;
				break;
			case NMTOKENS:
				uberType = UT.NMTOKENS;
				break;
			case ENTITIES:
				uberType = UT.UNKNOWN;
				break;
			default:
				throw new IllegalArgumentException(targetType.toString());
		}
		return uberType;
	}

	/**
	 * Unwraps every level and routes by the native atom's uber type. Unlike the NativeType
	 * overload, a NumberFormatException from the manager is not converted here.
	 */
	public XmlAtomicValue castAs(final XmlAtomicValue sourceAtom, final QName targetType, final CastingContext castingContext)
			throws AtomCastException
	{
		final XmlAtomicValue nativeAtom = this.getNativeAtom(sourceAtom);
		return getManager(nativeAtom).castAs(nativeAtom, targetType);
	}

	public XmlAtomicValue castAs(final XmlAtomicValue sourceAtom, final NativeType targetType, final CastingContext castingContext)
			throws AtomCastException
	{
		// Foreign atoms are reduced to their native atom and the cast is retried on that atom.
		if (isForeignAtom(sourceAtom))
		{
			return castAs(this.getNativeAtom(sourceAtom), targetType, castingContext);
		}

		try
		{
			return getManager(sourceAtom).castAs(sourceAtom, targetType);
		}
		catch (final NumberFormatException ex)
		{
			// Converts a manager's NumberFormatException into AtomCastException. The exception
			// carries the source lexical form, the source type name, the target type name, the
			// FORG0001 code and the original exception as cause.
			throw new AtomCastException(sourceAtom.castAsString(), new QName(sourceAtom.getType().getNamespace(), sourceAtom.getType().getName()), targetType.toQName(), FORG0001, ex);
		}
	}

	public XmlAtomicValue createDecimal(final long decimalValue)
	{
		try
		{
			// The checked parse exception from the conversion helper is rethrown as an unchecked
			// IllegalArgumentException with the parse exception as cause.
			return XmlTypedValueConversionSupport.convertToXsDecimal(decimalValue);
		}
		catch (final XmlAtomicValueParseException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public XmlAtomicValue createDuration(final int yearMonthDuration, final BigDecimal dayTimeDuration)
	{
		// Built directly as an XsDuration from a month count and a seconds amount, without any
		// manager.
		return new XsDuration(yearMonthDuration, dayTimeDuration);
	}

	public XmlAtomicValue createInteger(final long value)
	{
		try
		{
			// Values above Integer.MAX_VALUE go through the helper's string overload; every other
			// value goes through its long overload. For example, 3000000000 is greater than
			// 2147483647 and is passed as "3000000000", while 42 uses the long overload.
			if (value > Integer.MAX_VALUE)
			{
				return XmlTypedValueConversionSupport.convertToXsInteger(Long.toString(value));
			}
			else
			{
				return XmlTypedValueConversionSupport.convertToXsInteger(value);
			}
		}
		catch (final XmlAtomicValueParseException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Tests the type against each supported NativeType by reference and converts the value with
	 * the matching helper. A parse failure from a helper becomes IllegalArgumentException with
	 * that failure as cause. Plain INTEGER is not among the types tested here; it ends in the
	 * IllegalArgumentException below, while the long overload does handle it.
	 */
	public XmlAtomicValue createIntegerDerived(final BigInteger value, final NativeType nativeType)
	{
		try
		{
			if (NativeType.UNSIGNED_LONG == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedLong(value);
			}
			if (NativeType.NON_POSITIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNonPositiveInteger(value);
			}
			if (NativeType.NEGATIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNegativeInteger(value);
			}
			if (NativeType.INT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsInt(value);
			}
			if (NativeType.SHORT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsShort(value);
			}
			if (NativeType.BYTE == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsByte(value);
			}
			if (NativeType.NON_NEGATIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNonNegativeInteger(value);
			}
			if (NativeType.UNSIGNED_LONG == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedLong(value);
			}
			if (NativeType.UNSIGNED_INT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedInt(value);
			}
			if (NativeType.UNSIGNED_SHORT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedShort(value);
			}
			if (NativeType.UNSIGNED_BYTE == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedByte(value);
			}
			if (NativeType.POSITIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsPositiveInteger(value);
			}
		}
		catch (final XmlAtomicValueParseException ex)
		{
			throw new IllegalArgumentException(ex);
		}
		// Reached when no tested type matched; the message is the type's name.
		throw new IllegalArgumentException(nativeType.toString());
	}

	/**
	 * Tests the type against each supported NativeType by reference, as the BigInteger overload
	 * does, but this overload also accepts plain INTEGER. A parse failure from a helper becomes
	 * IllegalArgumentException with that failure as cause, and an unmatched type falls through to
	 * the final throw.
	 */
	public XmlAtomicValue createIntegerDerived(final long value, final NativeType nativeType)
	{
		try
		{
			if (NativeType.UNSIGNED_LONG == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedLong(value);
			}
			if (NativeType.NON_POSITIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNonPositiveInteger(value);
			}
			if (NativeType.NEGATIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNegativeInteger(value);
			}
			if (NativeType.INTEGER == nativeType)
			{
				// Same split as createInteger(long): only values above Integer.MAX_VALUE use the
				// string form.
				if (value > Integer.MAX_VALUE)
				{
					return XmlTypedValueConversionSupport.convertToXsInteger(Long.toString(value));
				}
				return XmlTypedValueConversionSupport.convertToXsInteger(value);
			}
			if (NativeType.INT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsInt(value);
			}
			if (NativeType.SHORT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsShort(value);
			}
			if (NativeType.BYTE == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsByte(value);
			}
			if (NativeType.NON_NEGATIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsNonNegativeInteger(value);
			}
			if (NativeType.UNSIGNED_LONG == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedLong(value);
			}
			if (NativeType.UNSIGNED_INT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedInt(value);
			}
			if (NativeType.UNSIGNED_SHORT == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedShort(value);
			}
			if (NativeType.UNSIGNED_BYTE == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsUnsignedByte(value);
			}
			if (NativeType.POSITIVE_INTEGER == nativeType)
			{
				return XmlTypedValueConversionSupport.convertToXsPositiveInteger(value);
			}
		}
		catch (final XmlAtomicValueParseException ex)
		{
			throw new IllegalArgumentException(ex);
		}
		throw new IllegalArgumentException(nativeType.toString());
	}

	public XmlAtomicValue createNOTATION(final String namespaceURI, final String localName, final String prefix)
	{
		// The notation atom is built from the namespace URI and local name alone.
		return new XsNotation(namespaceURI, localName);
	}

	public static XmlAtomicValue createNonNegativeInteger(final BigInteger value)
	{
		// Built directly with the atom constructor, without any manager.
		return new XsNonNegativeInteger(value);
	}

	public static XmlAtomicValue createNonPositiveInteger(final BigInteger value) throws IllegalArgumentException
	{
		// Built directly with the atom constructor, which this signature declares may throw
		// IllegalArgumentException.
		return new XsNonPositiveInteger(value);
	}

	public XmlAtomicValue createStringDerived(final String strval, final NativeType nativeType)
	{
		// A null string returns null without looking up a manager. Otherwise the manager chosen by
		// NativeType compiles the string with its two-argument compile.
		if (strval != null)
		{
			final XiAtomManager mgr = getManagerByName(nativeType);
			try
			{
				return mgr.compile(strval, nativeType);
			}
			catch (final AtomCastException e)
			{
				// A compile failure is reported as an IllegalArgumentException carrying the cause.
				throw new IllegalArgumentException(e);
			}
		}
		else
		{
			return null;
		}
	}

	public String getLocalNameFromQName(final XmlAtomicValue qname)
	{
		if (isForeignAtom(qname))
		{
			return getLocalNameFromQName(this.getNativeAtom(qname));
		}
		// The atom is native at this point; the QName manager converts it and only the local part
		// is returned.
		final QName name = m_qnameBridge.getQName(this.getNativeAtom(qname));
		return name.getLocalPart();
	}

	public String getNamespaceFromQName(final XmlAtomicValue qname)
	{
		if (isForeignAtom(qname))
		{
			return getNamespaceFromQName(this.getNativeAtom(qname));
		}
		// The atom is native at this point; only the namespace URI of the converted QName is
		// returned.
		final QName name = m_qnameBridge.getQName(this.getNativeAtom(qname));
		return name.getNamespaceURI();
	}

	/**
	 * Recurses until the argument is not an XiDerivedAtom, so derived(derived(x)) returns x after
	 * two recursive calls. A native atom or null is returned unchanged.
	 */
	public XmlAtomicValue getNativeAtom(final XmlAtomicValue atom)
	{
		if (atom instanceof XiDerivedAtom)
		{
			return getNativeAtom(((XiDerivedAtom) atom).baseAtom);
		}
		return atom;
	}

	public String getPrefixFromQName(final XmlAtomicValue qname)
	{
		if (isForeignAtom(qname))
		{
			return getPrefixFromQName(this.getNativeAtom(qname));
		}
		try
		{
			// A cast failure from either this call or castAsString is caught below and rethrown as
			// IllegalArgumentException with the atom's toString as message.
			final ExpandedName exName = qname.castAsQName(null);
			final String qname2 = qname.castAsString();
			// The prefix is read from the atom's lexical form as the text before the first colon.
			// "xs:int" has its colon at index 2 and gives "xs", while "int" has no colon and gives
			// the empty string.
			final int index = qname2.indexOf(":");
			if (index == -1)
			{
				return "";
			}
			else if (index == 0)
			{
				// A colon at index 0 would mean an empty prefix, so it is reported as a parse
				// error, which the catch below turns into IllegalArgumentException.
				throw new XmlAtomicValueParseException(qname2, ExpandedName.NAME);
			}
			else
			{
				return qname2.substring(0, index);
			}
		}
		catch (final XmlAtomicValueCastException e)
		{
			throw new IllegalArgumentException(qname.toString());
		}
		catch (final XmlAtomicValueParseException e)
		{
			throw new IllegalArgumentException(qname.toString());
		}
	}

	public short getUnsignedByte(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getUnsignedByte(this.getNativeAtom(atom));
		}
		try
		{
			// Casts to xs:unsignedByte and widens to short, because the range 0 to 255 does not
			// fit a Java byte. A failed cast becomes IllegalArgumentException.
			return atom.castAsUnsignedByte().castAsShort();
		}
		catch (final XmlAtomicValueCastException e)
		{
			throw new IllegalArgumentException(atom.toString());
		}
	}

	public long getUnsignedInt(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getUnsignedInt(this.getNativeAtom(atom));
		}
		try
		{
			// Widened to long, because xs:unsignedInt reaches 4294967295, which is beyond Java's
			// int range.
			return atom.castAsUnsignedInt().castAsLong();
		}
		catch (final XmlAtomicValueCastException e)
		{
			throw new IllegalArgumentException(atom.toString());
		}
	}

	public int getUnsignedShort(final XmlAtomicValue atom)
	{
		if (isForeignAtom(atom))
		{
			return getUnsignedShort(this.getNativeAtom(atom));
		}
		try
		{
			// Widened to int, because xs:unsignedShort reaches 65535, which is beyond Java's short
			// range.
			return atom.castAsUnsignedShort().castAsInt();
		}
		catch (final XmlAtomicValueCastException e)
		{
			throw new IllegalArgumentException(atom.toString());
		}
	}

	public boolean isAtom(final Object object)
	{
		// Only the type is tested, so a null argument gives false.
		return object instanceof XmlAtomicValue;
	}

	/** Unwraps foreign XiDerivedAtoms to the atom they derive from. */
	public XmlAtomicValue baseAtomFromForeignAtom(final XmlAtomicValue derivedAtom)
	{
		// Same one-level unwrap as upCast; a native argument fails with ClassCastException.
		return ((XiDerivedAtom) derivedAtom).baseAtom;
	}

	public XmlAtomicValue createNegativeInteger(final BigInteger value)
	{
		// Built directly with the atom constructor, without any manager.
		return new XsNegativeInteger(value);
	}

	public XmlAtomicValue createPositiveInteger(final BigInteger value)
	{
		// Built directly with the atom constructor, without any manager.
		return new XsPositiveInteger(value);
	}

	public String getC14NString(final List<? extends XmlAtomicValue> items)
	{
		final int size = items.size();
		// A single item returns its canonical form directly, and an empty list returns the empty
		// string without creating a builder.
		if (1 == size)
		{
			return getC14NForm(items.get(0));
		}
		else if (size == 0)
		{
			return "";
		}
		// Joins the items' canonical forms with one space between each pair; for example, atoms 1,
		// 2 and 3 give "1 2 3".
		final StringBuilder sb = new StringBuilder();
		sb.append(getC14NForm(items.get(0)));
		for (int i = 1; i < size; i++)
		{
			sb.append(" ").append(getC14NForm(items.get(i)));
		}
		return sb.toString();
	}

	public XmlAtomicValue unwrapAtom(final Iterable<? extends XmlAtomicValue> sequence) throws AtomCastException
	{
		// Succeeds only when the sequence holds exactly one item. An empty sequence, or one with
		// two or more items, throws a plain RuntimeException rather than AtomCastException.
		final Iterator<? extends XmlAtomicValue> it = sequence.iterator();
		if (it.hasNext())
		{
			final XmlAtomicValue first = it.next();
			if (!it.hasNext())
			{
				return first;
			}
		}
		throw new RuntimeException("invalid unwrap");
	}

	private final CastingSerializationContext SERIALIZATION_CONTEXT = new CastingSerializationContext("");

	/**
	 * A SerializationContext whose only working lookups are the default element and type namespace
	 * fixed at construction and one fixed prefix mapping. The other lookups throw
	 * UnsupportedOperationException.
	 */
	class CastingSerializationContext implements SerializationContext
	{
		private final String m_defaultNamespaceForElementAndTypeNames;

		public CastingSerializationContext(final String defaultNamespaceForElementAndTypeNames)
		{
			m_defaultNamespaceForElementAndTypeNames = defaultNamespaceForElementAndTypeNames;
		}

		public String getPrefixForNamespaceURI(final String namespaceURI)
				throws NamespaceToPrefixResolver.NamespaceNotFoundException
		{
			throw new UnsupportedOperationException();
		}

		public String getNamespaceURIForPrefix(final String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException
		{
			if ("x".equals(prefix))
			{
				return "namespace-uri-x";
			}
			// Every prefix other than the single mapped one is reported as not found.
			throw new PrefixToNamespaceResolver.PrefixNotFoundException(prefix);
		}

		public String getURI(final String prefix)
		{
			throw new UnsupportedOperationException();
		}

		public String getDefaultNamespaceForElementAndTypeNames()
		{
			return m_defaultNamespaceForElementAndTypeNames;
		}

		public String getDefaultNamespaceForFunctionNames()
		{
			throw new UnsupportedOperationException();
		}
	}

}
