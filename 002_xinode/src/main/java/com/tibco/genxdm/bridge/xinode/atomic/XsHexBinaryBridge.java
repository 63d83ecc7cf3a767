/*
 * Adapts hexBinary atomic values to the genxdm atom bridge. castAs turns a held hex value into an
 * untyped, string or base64 value, or returns it unchanged; any other target is rejected with
 * XPTY0004. compile parses trimmed text and reports parse failures as FORG0001. The getters report
 * the fixed hexBinary type and expose the raw bytes.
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

final class XsHexBinaryBridge extends XsManagerBase implements XiAtomManager
{
	public XsHexBinaryBridge(AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	@Override
	public XmlAtomicValue castAs(XmlAtomicValue atom, NativeType targetType) throws AtomCastException
	{
		// The cast is unchecked, so castAs expects an XsHexBinary; any other value type fails here
		// with ClassCastException.
		XsHexBinary hxB = downcast(atom);
		switch (targetType)
		{
			case UNTYPED_ATOMIC:
			{
				return new XmlUntypedAtomicValue(hxB.castAsString());
			}
			case STRING:
			{
				return new XsString(hxB.castAsString());
			}
			case BASE64_BINARY:
			{
				// The base64 value is built from the same bytes; only the lexical form changes.
				return new XsBase64Binary(hxB.castAsHexBinary());
			}
			case HEX_BINARY:
			{
				// Casting to its own type returns the same instance.
				return hxB;
			}
		}

		throw new AtomCastException(GxSupport.getDisplayString(hxB, m_atomBridge), getDataType(atom), targetType.toQName(), XPTY0004);
	}

	@Override
	public XsHexBinary compile(String inScalar, QName typeName) throws AtomCastException
	{
		try
		{
			// Trimming lets padded text such as " 0A " parse, while the error still carries the
			// untrimmed input.
			return XsHexBinary.compile(inScalar.trim());
		}
		catch (XmlAtomicValueParseException parseEx)
		{
			throw new AtomCastException(inScalar, typeName, FORG0001, parseEx);
		}
	}

	public XmlAtomicValue createHexBinary(byte[] bytes)
	{
		return new XsHexBinary(bytes);
	}

	private XsHexBinary downcast(XmlAtomicValue value)
	{
		return (XsHexBinary) value;
	}

	@Override
	public QName getDataType(XmlAtomicValue value)
	{
		// The value is not inspected; the result is hexBinary for any argument.
		return HEX_BINARY;
	}

	public QName[] getDataTypes()
	{
		return makeArray(new QName[] { HEX_BINARY });
	}

	public byte[] getHexBinary(XmlAtomicValue item)
	{
		try
		{
			return item.castAsHexBinary();
		}
		catch (XmlAtomicValueCastException e)
		{
			// The checked cast failure is rethrown unchecked, so callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	@Override
	public NativeType getNativeType(XmlAtomicValue value)
	{
		return NativeType.HEX_BINARY;
	}
}
