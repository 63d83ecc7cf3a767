/*
 * Handles xs:boolean atoms for the atom bridge: castAs converts a boolean to another native type,
 * compile parses text into a boolean value, and the factory and accessor methods supply values or
 * read them back. The true and false constants and createBoolean all delegate to XsBoolean itself.
 * Casts to boolean, decimal, double, float, integer, string and untypedAtomic succeed. Any other
 * target raises AtomCastException with XPTY0004, and its message shows the boolean in canonical
 * form. Text that does not parse raises AtomCastException with FORG0001.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsString;

import javax.xml.namespace.QName;

import org.genxdm.bridgekit.atoms.NumericSupport;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsBooleanBridge
	extends XsManagerBase
	implements XiAtomManager
{
	public XsBooleanBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType)
	throws AtomCastException
	{
		// Narrowing first means a non-boolean atom fails with ClassCastException, whatever the
		// target type.
		final XsBoolean boolAtom = downcast(atom);
		// perform the cast to the target core primitive type
		switch (targetType)
		{
			// This case returns the atom that was passed in, which is the same object as the
			// narrowed reference.
			case BOOLEAN:
			{
				// a cast to the same type is a no-op
				return atom;
			}
			case DECIMAL:
			{
				// Each numeric target uses the boolean's own conversion and wraps the result in
				// the matching value class; double alone goes through the XsDouble.makeDouble
				// factory.
				return new XsDecimal(boolAtom.castAsDecimal());
			}
			case DOUBLE:
			{
				return XsDouble.makeDouble(boolAtom.castAsDouble());
			}
			case FLOAT:
			{
				return new XsFloat(boolAtom.castAsFloat());
			}
			case INTEGER:
			{
				return new XsInteger(boolAtom.castAsInteger());
			}
			case STRING:
			{
				return new XsString(boolAtom.castAsString());
			}
			case UNTYPED_ATOMIC:
			{
				return new XmlUntypedAtomicValue(boolAtom.castAsString());
			}
		}

		// everything else is error XPTY0004

		throw new AtomCastException(
				NumericSupport.formatBooleanC14N(boolAtom.booleanValue()),
				getDataType(atom),
				targetType.toQName(),
				XPTY0004);
	}

	public XsBoolean compile(final String written, final QName typeName)
	throws AtomCastException
	{
		try
		{
			return XsBoolean.compile(written);
		}
		catch (final XmlAtomicValueParseException e)
		{
			// The parse exception is kept as the cause, and FORG0001 marks the text as invalid for
			// the requested type name.
			throw new AtomCastException(written, typeName, FORG0001, e);
		}
	}

	/**
	 * A method to create an XS Boolean value.
	 *
	 * @param xsBooleanValue
	 * a primitive boolean
	 * @return a complex XS boolean value
	 */
	public XsBoolean createBoolean(boolean xsBooleanValue)
	{
		return XsBoolean.create(xsBooleanValue);
	}

	private XsBoolean downcast(final XmlAtomicValue atom)
	{
		return (XsBoolean)atom;
	}

	public boolean getBoolean(final XmlAtomicValue atom)
	{
		// There is no null or type check here: a non-boolean atom fails at the cast, and a null
		// atom fails when castAsBoolean is called on it.
		return downcast(atom).castAsBoolean();
	}

	public QName getDataType(final XmlAtomicValue atom)
	{
		// A null atom has no type and yields null. Any atom that is not an XsBoolean is treated as
		// impossible and raises an AssertionError that carries the atom.
		if (atom == null)
		{
			return null;
		}
		else if(atom instanceof XsBoolean)
			return BOOLEAN ;
		throw new AssertionError(atom);
	}

	public QName[] getDataTypes()
	{
		return makeArray(BOOLEAN);
	}

	public XsBoolean getBooleanFalse()
	{
		return XsBoolean.FALSE;
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		// Unlike getDataType, this ignores the atom and answers BOOLEAN even for null.
		return NativeType.BOOLEAN;
	}

	public XsBoolean getBooleanTrue()
	{
		return XsBoolean.TRUE;
	}
}
