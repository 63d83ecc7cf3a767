/*
 * Handles XML Schema short atomic values for the genxdm bridge: converting a short into other
 * native types, parsing lexical text into a short, building one from a Java short, and reporting
 * its type. castAs downcasts the atom, then picks a target constructor by NativeType. Parse
 * failures raise AtomCastException with FORG0001, and unsupported targets raise it with XPTY0004.
 * The atom bridge field, the error-code constants, the SHORT name and makeArray come from
 * XsManagerBase.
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

final class XsShortBridge extends XsManagerBase implements XiAtomManager
{
    public XsShortBridge(AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * Each case converts through one of XsShort's castAs methods, then wraps the result in the
     * target value class. Passing an atom that is not an XsShort fails in downcast with a
     * ClassCastException before the switch runs.
     */
    public XmlAtomicValue castAs(XmlAtomicValue atom, NativeType dt) throws AtomCastException
    {
        final XsShort xsShort = downcast(atom);
        switch (dt)
        {
            case UNTYPED_ATOMIC:
            {
                return new XmlUntypedAtomicValue(xsShort.castAsString());
            }
            case STRING:
            {
                return new XsString(xsShort.castAsString());
            }
            case BOOLEAN:
            {
                return XsBoolean.create(xsShort.castAsBoolean());
            }
            case DOUBLE:
            {
                return XsDouble.makeDouble(xsShort.castAsDouble());
            }
            case FLOAT:
            {
                return new XsFloat(xsShort.castAsFloat());
            }
            case DECIMAL:
            {
                return new XsDecimal(xsShort.castAsDecimal());
            }
            case INTEGER:
            {
                return new XsInteger(xsShort.castAsInteger());
            }
            case NON_POSITIVE_INTEGER:
            {
                return new XsNonPositiveInteger(xsShort.castAsInteger());
            }
            case NEGATIVE_INTEGER:
            {
                return new XsNegativeInteger(xsShort.castAsInteger());
            }
            case LONG:
            {
                return new XsLong(xsShort.castAsLong());
            }
            case INT:
            {
                return new XsInt(xsShort.castAsInt());
            }
            case SHORT:
            {
                // The same instance is returned, not a copy, because the atom already has the
                // requested type.
                return atom;
            }
            case BYTE:
            {
                return new XsByte(xsShort.castAsByte());
            }
            case NON_NEGATIVE_INTEGER:
            {
                return new XsNonNegativeInteger(xsShort.castAsInteger());
            }
            case UNSIGNED_LONG:
            {
                // Unsigned long is built from the arbitrary-precision integer form, since its
                // upper range exceeds what a Java long can hold.
                return new XsUnsignedLong(xsShort.castAsInteger());
            }
            case UNSIGNED_INT:
            {
                // Each unsigned type is built from the next wider Java type. Unsigned int takes a
                // long, unsigned short takes an int and unsigned byte takes a short, because their
                // upper bounds overflow the signed type of the same width.
                return new XsUnsignedInt(xsShort.castAsLong());
            }
            case UNSIGNED_SHORT:
            {
                return new XsUnsignedShort(xsShort.castAsInt());
            }
            case UNSIGNED_BYTE:
            {
                return new XsUnsignedByte(xsShort.castAsShort());
            }
            case POSITIVE_INTEGER:
            {
                return new XsPositiveInteger(xsShort.castAsInteger());
            }
            case NORMALIZED_STRING:
            {
                return XsNormalizedString.compile(xsShort.castAsString());
            }
            case TOKEN:
            {
                return XsToken.compile(xsShort.castAsString());
            }
            case NMTOKEN:
            {
                try
                {
                    // Only the NMTOKEN branch catches XmlAtomicValueParseException and turns it
                    // into AtomCastException with FORG0001. The normalized string and token
                    // branches above have no such handler.
                    return XsNmToken.compile(xsShort.castAsString());
                }
                catch (XmlAtomicValueParseException e)
                {
                    throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), dt.toQName(), FORG0001, e);
                }
            }
            default:
            {
                // Any target without a case, such as a date or QName type, falls here and is
                // reported with XPTY0004, carrying the atom's display text and both type names.
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), dt.toQName(), XPTY0004);
            }
        }
    }

    /**
     * The dt argument does not affect parsing. It is used only to name the target type in the
     * AtomCastException raised when the text is not a valid short.
     */
    public XsShort compile(String initialValue, QName dt) throws AtomCastException
    {
        try
        {
            return XsShort.compile(initialValue);
        }
        catch (XmlAtomicValueParseException e)
        {
            throw new AtomCastException(initialValue, dt, FORG0001, e);
        }
    }

    public XsShort createShort(short value)
    {
        return new XsShort(value);
    }

    /**
     * The cast relies on callers passing only atoms that this manager handles. Any other type
     * throws ClassCastException here.
     */
    private XsShort downcast(XmlAtomicValue atom)
    {
        /** There is no way for this class to have created anything other than an XsShort. */
        return (XsShort)atom;
    }

    /**
     * The atom is ignored, so this returns SHORT even for null.
     */
    public QName getDataType(XmlAtomicValue atom)
    {
        return SHORT;
    }

    /**
     * The array holds the single SHORT name.
     */
    public QName[] getDataTypes()
    {
        return makeArray(SHORT);
    }

    public NativeType getNativeType(XmlAtomicValue atom)
    {
        return NativeType.SHORT;
    }

    /**
     * Returns null when the atom is null or when castAsShort throws NullPointerException. A cast
     * failure is rethrown unchecked, wrapped in RuntimeException, so callers see no checked
     * exception. For example, a null atom yields null without calling castAsShort.
     */
    public Short getShort(XmlAtomicValue atom)
    {
        Short sh = null;

        if (null != atom)
        {
            try
            {
                sh = atom.castAsShort();
            }
            catch (NullPointerException npe)
            {
            }
            catch (XmlAtomicValueCastException ace)
            {
                throw new RuntimeException(ace);
            }
        }

        return sh;
    }
}
