/*
 * Bridges XML Schema xs:integer atoms between the generic typed-atom API and the XmlAtomicValue
 * model. castAs, getInteger and getNativeType treat an incoming atom as an XsInteger, and castAs
 * maps each NativeType target to a constructor or factory of the matching value class. compile and
 * fromCanonical build new XsInteger values from lexical text or a BigInteger. Conversion and parse
 * failures become AtomCastException with FORG0001, and targets with no cast become XPTY0004.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.util.CollapseWhitespaceProcessor;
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

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.SpillagePolicy;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.facets.LengthFacetUOM;
import org.genxdm.xs.types.NativeType;

final class XsIntegerBridge extends XsManagerBase implements XiAtomManager
{
	/**
	 * Builds a fresh QName from the namespace URI, local part and prefix of the given name, so the
	 * result is a separate object with equal parts.
	 */
	protected static QName qname(final QName name)
	{
		return new QName(name.getNamespaceURI(), name.getLocalPart(), name.getPrefix());
	}

	public XsIntegerBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType target) throws AtomCastException
	{
		// The cast to XsInteger throws ClassCastException for any other atom class, before the
		// switch is reached.
		final XsInteger integer = downcast(atom);
		final SpillagePolicy policy = SpillagePolicy.DO_THE_RIGHT_THING;
		switch (target)
		{
		case UNTYPED_ATOMIC:
			return new XmlUntypedAtomicValue(integer.castAsString());
		case STRING:
			return new XsString(integer.castAsString());
		case BOOLEAN:
			return XsBoolean.create(integer.castAsBoolean());
		case DOUBLE:
			return XsDouble.makeDouble(integer.castAsDouble());
		case FLOAT:
			return new XsFloat(integer.castAsFloat());
		case DECIMAL:
			return new XsDecimal(integer.castAsDecimal());
		case INTEGER:
			return new XsInteger(integer.castAsInteger());
		// For the restricted integer targets, a NumberFormatException from the value constructor
		// is reported as an AtomCastException with FORG0001, naming the source text, the source
		// type and the target type.
		case NON_POSITIVE_INTEGER:
			try
			{
				return new XsNonPositiveInteger(integer.castAsInteger());
			}
			catch (final NumberFormatException exception)
			{
				throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), FORG0001);
			}
		case NEGATIVE_INTEGER:
			try
			{
				return new XsNegativeInteger(integer.castAsInteger());
			}
			catch (final NumberFormatException exception)
			{
				throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), FORG0001);
			}
		case LONG:
			return new XsLong(integer.castAsLong());
		case INT:
			return new XsInt(integer.castAsInt());
		case SHORT:
			return new XsShort(integer.castAsShort());
		case BYTE:
			return new XsByte(integer.castAsByte());
		case NON_NEGATIVE_INTEGER:
			try
			{
				return new XsNonNegativeInteger(integer.castAsInteger());
			}
			catch (final NumberFormatException exception)
			{
				throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), FORG0001);
			}
		// Each unsigned target takes a value of a wider signed Java type, because the top of its
		// range does not fit the same-width signed type. For example, unsignedByte 255 exceeds a
		// Java byte but fits a short.
		case UNSIGNED_LONG:
			return new XsUnsignedLong(integer.castAsInteger());
		case UNSIGNED_INT:
			return new XsUnsignedInt(integer.castAsLong());
		case UNSIGNED_SHORT:
			return new XsUnsignedShort(integer.castAsInt());
		case UNSIGNED_BYTE:
			return new XsUnsignedByte(integer.castAsShort());
		case POSITIVE_INTEGER:
			try
			{
				return new XsPositiveInteger(integer.castAsInteger());
			}
			catch (final NumberFormatException exception)
			{
				throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), FORG0001);
			}
		case NORMALIZED_STRING:
			return XsNormalizedString.compile(integer.castAsString());
		case TOKEN:
			return XsToken.compile(integer.castAsString());
		case NMTOKEN:
			// The parse exception is kept as the cause here, unlike the NumberFormatException
			// branches above.
			try
			{
				return XsNmToken.compile(integer.castAsString());
			}
			catch (final XmlAtomicValueParseException cause)
			{
				throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), FORG0001, cause);
			}
		default:
			// Any target without a case, such as a date or binary type, has no cast from
			// xs:integer, so XPTY0004 is raised.
			throw new AtomCastException(atom.castAsString(), getDataType(atom), target.toQName(), XPTY0004);
		}
	}

	/**
	 * Parses lexical text into an XsInteger. On failure it reports the given dataType with
	 * FORG0001, and the parse exception is not chained.
	 */
	public XsInteger compile(final String srcval, final QName dataType) throws AtomCastException
	{
		try
		{
			return XsInteger.compile(srcval);
		}
		catch (final XmlAtomicValueParseException exception)
		{
			throw new AtomCastException(srcval, dataType, FORG0001);
		}
	}

	public XsInteger createInteger(final BigInteger value)
	{
		// A null BigInteger gives a null result instead of an exception.
		if (value != null)
		{
			return new XsInteger(value);
		}
		else
		{
			return null;
		}
	}

	private XsInteger downcast(final XmlAtomicValue atom)
	{
		return (XsInteger)atom;
	}

	/**
	 * Ignores both NativeType arguments. canonical must be a BigInteger, and any other class
	 * throws ClassCastException.
	 */
	public XmlAtomicValue fromCanonical(final Object canonical, final NativeType builtInType, final NativeType dataType)
	{
		return new XsInteger((BigInteger)canonical);
	}

	public QName getDataType(final XmlAtomicValue atom)
	{
		// A null atom yields null, an XsInteger yields INTEGER, and any other class is treated as
		// a broken invariant.
		if (atom == null)
		{
			return null;
		}
		else if (atom instanceof XsInteger)
		{
			return INTEGER; //TODO: how do we distinguish an XsInteger from some derived value such as XsUnsignedLong?
		}
		else
		{
			throw new AssertionError(atom);
		}
	}

	public QName[] getDataTypes()
	{
		return makeArray(new QName[]{INTEGER});
	}

	public BigInteger getInteger(final XmlAtomicValue atom)
	{
		try
		{
			// A failed cast becomes an unchecked AssertionError, so callers of this method never
			// handle a checked exception.
			return atom.castAsInteger();
		}
		catch (final XmlAtomicValueCastException exception)
		{
			throw new AssertionError(exception); //should never happen? that is, should never have created an atom wrapper that could not yield this value.
		}
	}

	public LengthFacetUOM getLengthUnitOfMeasure(final NativeType dataType)
	{
		// Integer values have no length unit, whatever dataType is passed.
		return LengthFacetUOM.NotApplicable;
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		// Returns INTEGER for every argument, including null, without looking at the atom.
		return NativeType.INTEGER;
	}

	public String normalize(final String initialValue, final NativeType atomType)
	{
		// Applies XML Schema whitespace collapse whatever atomType is given. For example, "  42\n"
		// becomes "42", so surrounding whitespace is removed before the text reaches compile.
		return CollapseWhitespaceProcessor.getInstance().process(initialValue);
	}
}
