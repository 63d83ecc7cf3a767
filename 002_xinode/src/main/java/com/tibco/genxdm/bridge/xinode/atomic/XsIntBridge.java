/*
 * Adapts xs:int atomic values to the genxdm atom bridge. castAs downcasts the held XsInt and
 * builds the requested native type from one of the int's own cast methods. A NumberFormatException
 * while building a sign-restricted integer type becomes FORG0001, as does an NMTOKEN parse
 * failure. Any target without a case becomes XPTY0004. compile parses text as given, without
 * trimming. getDataType and getNativeType report the fixed int type, and getInt unwraps an item to
 * a boxed Integer, giving null for a null item.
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

final class XsIntBridge extends XsManagerBase implements XiAtomManager
{
	public XsIntBridge(AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	@Override
	public XmlAtomicValue castAs(XmlAtomicValue item, NativeType targetType) throws AtomCastException
	{
		// The cast is unchecked; a non-XsInt item fails here with ClassCastException before any
		// target is considered.
		XsInt ival = downcast(item);
		switch (targetType)
		{
			case UNTYPED_ATOMIC:
			{
				return new XmlUntypedAtomicValue(ival.castAsString());
			}
			case STRING:
			{
				return new XsString(ival.castAsString());
			}
			case BOOLEAN:
			{
				return XsBoolean.create(ival.castAsBoolean());
			}
			case DOUBLE:
			{
				return XsDouble.makeDouble(ival.castAsDouble());
			}

			case FLOAT:
			{
				return new XsFloat(ival.castAsFloat());
			}
			case DECIMAL:
			{
				return new XsDecimal(ival.castAsDecimal());
			}
			case INTEGER:
			{
				return new XsInteger(ival.castAsInteger());
			}
			// A NumberFormatException raised while building the restricted value is reported as
			// FORG0001, using the item's display string and int type name.
			case NON_POSITIVE_INTEGER:
			{
				try
				{
					return new XsNonPositiveInteger(ival.castAsInt());
				}
				catch (NumberFormatException parseEx)
				{
					throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), FORG0001);
				}
			}
			case NEGATIVE_INTEGER:
			{
				try
				{
					return new XsNegativeInteger(ival.castAsInt());
				}
				catch (NumberFormatException parseEx)
				{
					throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), FORG0001);
				}
			}
			case LONG:
			{
				// Every int fits in a long, so this case needs no range handling.
				return new XsLong(ival.castAsInt());
			}
			case INT:
			{
				// Casting to its own type returns the same instance.
				return ival;
			}
			// Narrowing to short or byte relies on castAsShort and castAsByte; no exception is
			// caught in these cases.
			case SHORT:
			{
				return new XsShort(ival.castAsShort());
			}
			case BYTE:
			{
				return new XsByte(ival.castAsByte());
			}
			// The non-negative and positive types are built from the arbitrary-precision form
			// rather than the int form. Constructor failures still map to FORG0001.
			case NON_NEGATIVE_INTEGER:
			{
				try
				{
					return new XsNonNegativeInteger(ival.castAsInteger());
				}
				catch (NumberFormatException parseEx)
				{
					throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), FORG0001);
				}
			}
			case POSITIVE_INTEGER:
			{
				try
				{
					return new XsPositiveInteger(ival.castAsInteger());
				}
				catch (NumberFormatException parseEx)
				{
					throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), FORG0001);
				}
			}
			case UNSIGNED_LONG:
			{
				return new XsUnsignedLong(ival.castAsInteger());
			}
			case UNSIGNED_INT:
			{
				// The unsigned int value is built from the long form; the int widens without loss.
				return new XsUnsignedInt(ival.castAsLong());
			}
			case UNSIGNED_SHORT:
			{
				return new XsUnsignedShort(ival.castAsInt());
			}
			case UNSIGNED_BYTE:
			{
				return new XsUnsignedByte(ival.castAsShort());
			}
			// The int's string form is recompiled as the target string-derived type.
			case NORMALIZED_STRING:
			{
				return XsNormalizedString.compile(ival.castAsString());
			}
			case TOKEN:
			{
				return XsToken.compile(ival.castAsString());
			}
			case NMTOKEN:
			{
				// Only the NMTOKEN compile has its parse exception caught and wrapped; the
				// original exception is kept as the cause.
				try
				{
					return XsNmToken.compile(ival.castAsString());
				}
				catch (XmlAtomicValueParseException parseEx)
				{
					throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), FORG0001, parseEx);
				}
			}
		}

		// Targets with no case, such as HEX_BINARY, fall out of the switch to here and are
		// reported as XPTY0004.
		throw new AtomCastException(GxSupport.getDisplayString(item, m_atomBridge), getDataType(item), targetType.toQName(), XPTY0004);
	}

	@Override
	public XsInt compile(String srcval, QName typeName) throws AtomCastException
	{
		try
		{
			// Surrounding whitespace is not trimmed here, unlike the hex bridge, and the untrimmed
			// text appears in any error.
			return XsInt.compile(srcval);
		}
		catch (XmlAtomicValueParseException parseEx)
		{
			throw new AtomCastException(srcval, typeName, FORG0001, parseEx);
		}
	}

	public XmlAtomicValue createInt(int intValue)
	{
		return new XsInt(intValue);
	}

	private XsInt downcast(XmlAtomicValue value)
	{
		return (XsInt) value;
	}

	@Override
	public QName getDataType(XmlAtomicValue item)
	{
		// Null maps to null. Any value other than an XsInt throws AssertionError, so callers must
		// pass only int values.
		if (item == null)
		{
			return null;
		}
		if (item instanceof XsInt)
		{
			return INT;
		}
		throw new AssertionError(item);
	}

	public QName[] getDataTypes()
	{
		return makeArray(new QName[] { INT });
	}

	/**
	 * Gives null both for a null item and when castAsInt throws NullPointerException. Other cast
	 * failures surface unchecked.
	 */
	public Integer getInt(XmlAtomicValue item)
	{
		if (item != null)
		{
			try
			{
				return item.castAsInt();
			}
			catch (NullPointerException e)
			{
				// The NullPointerException is absorbed and reported as a missing value instead of
				// propagating.
				return null;
			}
			catch (XmlAtomicValueCastException e)
			{
				// The checked cast failure is wrapped unchecked, matching getHexBinary in the hex
				// bridge.
				throw new RuntimeException(e);
			}
		}
		else
		{
			return null;
		}
	}

	@Override
	public NativeType getNativeType(XmlAtomicValue value)
	{
		return NativeType.INT;
	}
}
