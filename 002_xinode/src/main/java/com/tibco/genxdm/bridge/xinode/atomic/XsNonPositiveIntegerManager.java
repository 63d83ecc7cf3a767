/*
 * Converts an xs:nonPositiveInteger atom into other XML Schema atomic types, parses text into that
 * type, and reports its type name and native type to the atom bridge handed to the base class.
 * castAs first downcasts the atom and then picks a conversion by target type. Numeric targets are
 * built from the matching numeric accessor of the value. String-derived targets compile the
 * value's lexical string form. Caught conversion failures become an AtomCastException with
 * FORG0001, and targets with no case become one with XPTY0004; both carry the atom's display
 * string from the bridge.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsENTITY;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsID;
import com.tibco.xml.data.primitive.values.XsIDREF;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLanguage;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsName;
import com.tibco.xml.data.primitive.values.XsNcName;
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

import org.genxdm.bridgekit.atoms.NumericSupport;
import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsNonPositiveIntegerManager extends XsManagerBase
{
    public XsNonPositiveIntegerManager(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType) throws AtomCastException
    {
        // The downcast throws ClassCastException for any atom that is not an XsNonPositiveInteger,
        // so callers must route only that type here.
        final XsNonPositiveInteger nonPositiveInteger = downcast(atom);

        // Every listed case returns or throws, so only a target type with no case here reaches the
        // XPTY0004 throw after the switch.
        switch (targetType)
        {
        case UNTYPED_ATOMIC:
        {
            return new XmlUntypedAtomicValue(nonPositiveInteger.castAsString());
        }
        case STRING:
        {
            return new XsString(nonPositiveInteger.castAsString());
        }
        case BOOLEAN:
        {
            return XsBoolean.create(nonPositiveInteger.castAsBoolean());
        }
        case DOUBLE:
        {
            return new XsDouble(nonPositiveInteger.castAsDouble());
        }
        case FLOAT:
        {
            return new XsFloat(nonPositiveInteger.castAsFloat());
        }
        case DECIMAL:
        {
            return new XsDecimal(nonPositiveInteger.castAsDecimal());
        }
        case INTEGER:
        {
            return new XsInteger(nonPositiveInteger.castAsInteger());
        }
        // The identity cast returns the same instance without copying it.
        case NON_POSITIVE_INTEGER:
        {
            return nonPositiveInteger;
        }
        case NEGATIVE_INTEGER:
        {
            // A NumberFormatException from building the narrower type is reported as FORG0001, a
            // value-out-of-range cast error, instead of escaping as an unchecked exception.
            try
            {
                return new XsNegativeInteger(nonPositiveInteger.castAsInteger());
            }
            catch (final NumberFormatException nfe)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001);
            }
        }
        // The fixed-width signed targets each take the accessor of matching width: long, int,
        // short and byte.
        case LONG:
        {
            return new XsLong(nonPositiveInteger.castAsLong());
        }
        case INT:
        {
            return new XsInt(nonPositiveInteger.castAsInt());
        }
        case SHORT:
        {
            return new XsShort(nonPositiveInteger.castAsShort());
        }
        case BYTE:
        {
            return new XsByte(nonPositiveInteger.castAsByte());
        }
        case NON_NEGATIVE_INTEGER:
        {
            // This uses the same pattern as the negative-integer case: the constructor's
            // NumberFormatException is mapped to FORG0001.
            try
            {
                return new XsNonNegativeInteger(nonPositiveInteger.castAsInteger());
            }
            catch (final NumberFormatException nfe)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001);
            }
            
        }
        // Each unsigned type is built from the next wider signed accessor, so that its full range
        // fits. Unsigned long takes the integer value, unsigned int the long, unsigned short the
        // int and unsigned byte the short.
        case UNSIGNED_LONG:
        {
            return new XsUnsignedLong(nonPositiveInteger.castAsInteger());
        }
        case UNSIGNED_INT:
        {
            return new XsUnsignedInt(nonPositiveInteger.castAsLong());
        }
        case UNSIGNED_SHORT:
        {
            return new XsUnsignedShort(nonPositiveInteger.castAsInt());
        }
        case UNSIGNED_BYTE:
        {
            return new XsUnsignedByte(nonPositiveInteger.castAsShort());
        }
        // Normalized string and token compile the lexical form with no catch block here, unlike
        // the name-like types below.
        case NORMALIZED_STRING:
        {
            return XsNormalizedString.compile(nonPositiveInteger.castAsString());
        }
        case TOKEN:
        {
            return XsToken.compile(nonPositiveInteger.castAsString());
        }
        case LANGUAGE:
        {
            // The name-like types below each compile the lexical form and check it against their
            // own syntax. A parse failure becomes FORG0001 and keeps the parse exception as its
            // cause.
            try
            {
                return XsLanguage.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case NMTOKEN:
        {
            try
            {
                return XsNmToken.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case NAME:
        {
            try
            {
                return XsName.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case NCNAME:
        {
            try
            {
                return XsNcName.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case ID:
        {
            try
            {
                return XsID.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case IDREF:
        {
            try
            {
                return XsIDREF.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        case ENTITY:
        {
            try
            {
                return XsENTITY.compile(nonPositiveInteger.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), FORG0001, e);
            }
        }
        }

        // Reached only for target types with no case above. XPTY0004 marks a cast that is never
        // allowed from this source type, as opposed to a value that failed to convert.
        throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), XPTY0004);
    }
    
    /**
     * The dataType argument is ignored: the text is always parsed as xs:nonPositiveInteger.
     */
    @Override
    public XsNonPositiveInteger compile(final String text, final QName dataType) throws AtomCastException
    {
        try
        {
            return XsNonPositiveInteger.compile(text);
        }
        catch (final XmlAtomicValueParseException e)
        {
            // This constructor has no source atom, so it takes the raw text and the fixed type
            // name. The parse exception is kept as the cause.
            throw new AtomCastException(text, NON_POSITIVE_INTEGER, FORG0001, e);
        }
    }
    
    private XsNonPositiveInteger downcast(final XmlAtomicValue atom)
    {
        return (XsNonPositiveInteger) atom;
    }

    /**
     * Returns the same name for any argument, including null, without inspecting the atom.
     */
    @Override
    public QName getDataType(final XmlAtomicValue atom)
    {
        return NON_POSITIVE_INTEGER;
     }
    
    /**
     * Lists the single type name this manager handles, which is presumably how the manager is
     * registered.
     */
    public QName[] getDataTypes()
    {
        return makeArray(new QName[]
        { NON_POSITIVE_INTEGER });
    }

    /**
     * Unlike castAs, this accepts several integer subtypes and reports each one's native type. The
     * instanceof tests are independent, so their order does not change the result.
     */
    @Override
    public NativeType getNativeType(final XmlAtomicValue ival)
    {
        if (ival instanceof XsNonPositiveInteger)
        {
            return NativeType.NON_POSITIVE_INTEGER;
        }

        if (ival instanceof XsNegativeInteger)
        {
            return NativeType.NEGATIVE_INTEGER;
        }

        if (ival instanceof XsNonNegativeInteger)
        {
            return NativeType.NON_NEGATIVE_INTEGER;
        }

        if (ival instanceof XsUnsignedLong)
        {
            return NativeType.UNSIGNED_LONG;
        }

        if (ival instanceof XsUnsignedInt)
        {
            return NativeType.UNSIGNED_INT;
        }

        if (ival instanceof XsUnsignedShort)
        {
            return NativeType.UNSIGNED_SHORT;
        }

        if (ival instanceof XsUnsignedByte)
        {
            return NativeType.UNSIGNED_BYTE;
        }

        if (ival instanceof XsPositiveInteger)
        {
            return NativeType.POSITIVE_INTEGER;
        }

        // A null value fails every instanceof test above, so it gets here and raises a
        // NullPointerException. Any other unlisted class raises IllegalArgumentException naming
        // that class.
        if (ival == null)
        {
            throw new NullPointerException(XmlAtomicValue.class.getName());
        }
        throw new IllegalArgumentException(ival.getClass().getName());
    }
}
