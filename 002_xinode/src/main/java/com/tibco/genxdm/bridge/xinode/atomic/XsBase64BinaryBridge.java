/*
 * Handles base64Binary atoms for the atom bridge: castAs converts an existing value to another
 * native type, compile parses lexical text into a new value, and the other methods create values,
 * extract raw bytes or report the type. castAs narrows its atom to XsBase64Binary with an
 * unchecked cast, so callers must only pass values of that type. Failures are reported as
 * AtomCastException with an XPath error code: XPTY0004 for a target type the cast does not allow,
 * and FORG0001 for text that does not parse.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsHexBinary;
import com.tibco.xml.data.primitive.values.XsString;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsBase64BinaryBridge
	extends XsManagerBase
	implements XiAtomManager
{
	public XsBase64BinaryBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType)
	throws AtomCastException
	{
		// A non-base64Binary atom makes this cast throw ClassCastException before the target type
		// is even looked at.
		final XsBase64Binary xsBase64Binary = downcast(atom);
		switch (targetType)
		{
			case BASE64_BINARY:
			{
				// "Base64Binary -> Base64Binary" is a no-op
				return xsBase64Binary;
			}
			case HEX_BINARY:
			{
				// The decoded bytes become the hexBinary value, so only the lexical encoding
				// changes between the two types.
				final byte [] byteValue = xsBase64Binary.castAsBase64Binary();
				return new XsHexBinary(byteValue);
			}
			case STRING:
			{
				return new XsString(xsBase64Binary.castAsString());
			}
			case UNTYPED_ATOMIC:
			{
				return new XmlUntypedAtomicValue(xsBase64Binary.castAsString());
			}
		}

		// everything else is error XPTY0004

		throw new AtomCastException(
				GxSupport.getDisplayString(atom, m_atomBridge),
				getDataType(atom),
				targetType.toQName(),
				XPTY0004);
	}

	public XsBase64Binary compile(final String literalValue, final QName targetType)
	throws AtomCastException
	{
		try
		{
			return XsBase64Binary.compile(literalValue);
		}
		catch (final XmlAtomicValueParseException ex)
		{
			// The parse exception is kept as the cause, and the caller's target type name is
			// reported with FORG0001 for invalid lexical input.
			throw new AtomCastException(
					literalValue,
					targetType,
					FORG0001,
					ex);
		}
	}

	public XmlAtomicValue createBase64Binary(final byte[] byteValue)
	{
		return new XsBase64Binary(byteValue);
	}

	private XsBase64Binary downcast(final XmlAtomicValue atom)
	{
		return (XsBase64Binary )atom;
	}

	public byte[] getBase64Binary(final XmlAtomicValue atom)
	{
		// A null atom yields null instead of an exception, while an atom that cannot be read as
		// bytes is rethrown as an unchecked RuntimeException wrapping the cast exception.
		if (atom != null)
		{
			try
			{
				return atom.castAsBase64Binary();
			}
			catch (XmlAtomicValueCastException e)
			{
				throw new RuntimeException(e);
			}
		}
		else
		{
			return null;
		}
	}

	public QName getDataType(final XmlAtomicValue atom)
	{
		// The atom is never inspected, so this answers base64Binary even when it is null.
		return BASE64_BINARY;
	}

	public QName[] getDataTypes()
	{
		return makeArray(BASE64_BINARY);
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		return NativeType.BASE64_BINARY;
	}
}
