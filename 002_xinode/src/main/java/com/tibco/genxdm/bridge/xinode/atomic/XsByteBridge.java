/*
 * Adapts xs:byte atomic values to the GenXDM atom-manager contract. castAs turns a byte into other
 * native types. It calls the value's own castAs* conversion and wraps the result in the target
 * type's value class. compile parses lexical text, createByte wraps a primitive, and getByte
 * extracts one from any atomic value. Parse and cast failures come back as AtomCastException,
 * coded FORG0001 for a bad value and XPTY0004 for a target a byte cannot reach.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNmToken;
import com.tibco.xml.data.primitive.values.XsNonNegativeInteger;
import com.tibco.xml.data.primitive.values.XsNonPositiveInteger;
import com.tibco.xml.data.primitive.values.XsNormalizedString;
import com.tibco.xml.data.primitive.values.XsPositiveInteger;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsToken;
import com.tibco.xml.data.primitive.values.XsUnsignedByte;
import com.tibco.xml.data.primitive.values.XsUnsignedInt;
import com.tibco.xml.data.primitive.values.XsUnsignedLong;
import com.tibco.xml.data.primitive.values.XsUnsignedShort;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsByteBridge extends XsManagerBase implements XiAtomManager
{
	public XsByteBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	/**
	 * The atom must already be an XsByte, because downcast is an unchecked cast. Each case feeds
	 * the target class's constructor from the accessor of the width it takes. For example,
	 * unsignedByte is built from castAsShort and unsignedInt from castAsLong. No sign or range
	 * test is made here, so castAsInteger is passed unchanged to the non-positive, negative,
	 * non-negative and positive constructors.
	 */
	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType) throws AtomCastException
	{
		final XsByte value = downcast(atom);
		switch (targetType)
		{
			case UNTYPED_ATOMIC:
				return new XmlUntypedAtomicValue(value.castAsString());
			case STRING:
				return new XsString(value.castAsString());
			case BOOLEAN:
				return XsBoolean.create(value.castAsBoolean());
			case DOUBLE:
				return XsDouble.makeDouble(value.castAsDouble());
			case FLOAT:
				return new XsFloat(value.castAsFloat());
			case DECIMAL:
				return new XsDecimal(value.castAsDecimal());
			case INTEGER:
				return new XsInteger(value.castAsInteger());
			case NON_POSITIVE_INTEGER:
				return new XsNonPositiveInteger(value.castAsInteger());
			case NEGATIVE_INTEGER:
				return new XsNegativeInteger(value.castAsInteger());
			case LONG:
				return new XsLong(value.castAsLong());
			case INT:
				return new XsInt(value.castAsInt());
			case SHORT:
				return new XsShort(value.castAsShort());
			// Already the requested type, so the same instance is returned rather than a new one.
			case BYTE:
				return value;
			case NON_NEGATIVE_INTEGER:
				return new XsNonNegativeInteger(value.castAsInteger());
			case UNSIGNED_LONG:
				return new XsUnsignedLong(value.castAsInteger());
			case UNSIGNED_INT:
				return new XsUnsignedInt(value.castAsLong());
			case UNSIGNED_SHORT:
				return new XsUnsignedShort(value.castAsInt());
			case UNSIGNED_BYTE:
				return new XsUnsignedByte(value.castAsShort());
			case POSITIVE_INTEGER:
				return new XsPositiveInteger(value.castAsInteger());
			case NORMALIZED_STRING:
				return XsNormalizedString.compile(value.castAsString());
			case TOKEN:
				return XsToken.compile(value.castAsString());
			// Only this string-derived case catches a parse failure. It rethrows as FORG0001,
			// carrying the byte's string form and both type names.
			case NMTOKEN:
				try
				{
					return XsNmToken.compile(value.castAsString());
				}
				catch (XmlAtomicValueParseException e)
				{
					throw new AtomCastException(value.castAsString(), getDataType(atom), targetType.toQName(), FORG0001, e);
				}
			// Every native type with no case above, DATE for instance, is a type error (XPTY0004).
			// The source is reported as its display string rather than its raw text.
			default:
				throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), XPTY0004);
		}
	}

	/**
	 * The type QName only labels the exception. A successful parse always yields an XsByte, and
	 * text that XsByte.compile rejects becomes FORG0001 with the original text attached.
	 */
	public XsByte compile(final String value, final QName type) throws AtomCastException
	{
		try
		{
			return XsByte.compile(value);
		}
		catch (XmlAtomicValueParseException e)
		{
			throw new AtomCastException(value, type, FORG0001, e);
		}
	}

	public XsByte createByte(final byte value)
	{
		return new XsByte(value);
	}

	/**
	 * Unchecked: passing a non-XsByte throws ClassCastException.
	 */
	private XsByte downcast(final XmlAtomicValue atom)
	{
		return (XsByte) atom;
	}

	/**
	 * Works on any atomic value, not just XsByte, since castAsByte is called through the
	 * interface. A failed cast is wrapped in an unchecked RuntimeException, and null is rejected
	 * explicitly with NullPointerException.
	 */
	public byte getByte(final XmlAtomicValue atom)
	{
		if (null != atom)
		{
			try
			{
				return atom.castAsByte();
			}
			catch (XmlAtomicValueCastException e)
			{
				throw new RuntimeException(e);
			}
		}
		throw new NullPointerException();
	}

	/**
	 * The argument is ignored; every value this manager handles reports BYTE.
	 */
	public QName getDataType(final XmlAtomicValue item)
	{
		return BYTE;
	}

	public QName[] getDataTypes()
	{
		return makeArray(new QName[]{BYTE});
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		return NativeType.BYTE;
	}
}
