/*
 * Converts xs:long atomic values to the other built-in XML Schema types and parses text into
 * xs:long values. Every entry point works on XsLong instances, whatever type name is passed in.
 * castAs downcasts the atom and builds the target value from the matching castAs* accessor of the
 * long. Failures are reported as AtomCastException carrying an XQuery error code and the atom's
 * display string.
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

/**
 * Has no mutable state of its own; only the atom bridge held by the base class is used, for
 * building error messages.
 */
final class XsLongBridge
    extends XsManagerBase
    implements XiAtomManager
{
    public XsLongBridge(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType target)
        throws AtomCastException
    {
        // This is an unchecked cast, so an atom that is not an XsLong fails with
        // ClassCastException before any target is examined.
        final XsLong lval = downcast(atom);
        switch (target)
        {
        // Each case takes the Java form needed by that target's constructor or factory, for
        // example a string for UNTYPED_ATOMIC or a long for LONG.
        case UNTYPED_ATOMIC:
            return new XmlUntypedAtomicValue(lval.castAsString());
        case STRING:
            return new XsString(lval.castAsString());
        case BOOLEAN:
            return XsBoolean.create(lval.castAsBoolean());
        case DOUBLE:
            return XsDouble.makeDouble(lval.castAsDouble());
        case FLOAT:
            return new XsFloat(lval.castAsFloat());
        case DECIMAL:
            return new XsDecimal(lval.castAsDecimal());
        case INTEGER:
            return new XsInteger(lval.castAsInteger());
        case NON_POSITIVE_INTEGER:
            return new XsNonPositiveInteger(lval.castAsInteger());
        case NEGATIVE_INTEGER:
            return new XsNegativeInteger(lval.castAsInteger());
        case LONG:
            return new XsLong(lval.castAsLong());
        case INT:
            return new XsInt(lval.castAsInt());
        case SHORT:
            return new XsShort(lval.castAsShort());
        case BYTE:
            return new XsByte(lval.castAsByte());
        case NON_NEGATIVE_INTEGER:
            return new XsNonNegativeInteger(lval.castAsInteger());
        // The unsigned targets take the next wider source form. The maximum unsigned int,
        // 4294967295, does not fit in a Java int, so UNSIGNED_INT takes castAsLong. UNSIGNED_SHORT
        // takes an int and UNSIGNED_BYTE a short for the same reason, and UNSIGNED_LONG takes the
        // integer form.
        case UNSIGNED_LONG:
            return new XsUnsignedLong(lval.castAsInteger());
        case UNSIGNED_INT:
            return new XsUnsignedInt(lval.castAsLong());
        case UNSIGNED_SHORT:
            return new XsUnsignedShort(lval.castAsInt());
        case UNSIGNED_BYTE:
            return new XsUnsignedByte(lval.castAsShort());
        case POSITIVE_INTEGER:
            return new XsPositiveInteger(lval.castAsInteger());
        case NORMALIZED_STRING:
            return XsNormalizedString.compile(lval.castAsString());
        case TOKEN:
            return XsToken.compile(lval.castAsString());
        // Of all the cases, only NMTOKEN wraps a parse failure from its factory, reporting it as
        // FORG0001 together with the original cause.
        case NMTOKEN:
            try
            {
                return XsNmToken.compile(lval.castAsString());
            }
            catch (final XmlAtomicValueParseException e)
            {
                throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), target.toQName(), FORG0001, e);
            }
        // Targets with no case here, such as date or binary types, are rejected with XPTY0004 and
        // no cause.
        default:
            throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), target.toQName(), XPTY0004);
        }
    }

    @Override
    public XsLong compile(final String text, final QName dataType)
        throws AtomCastException
    {
        try
        {
            // The dataType argument is ignored, so the text is always parsed as xs:long. A parse
            // failure becomes FORG0001 naming LONG as the type.
            return XsLong.compile(text);
        }
        catch (final XmlAtomicValueParseException e)
        {
            throw new AtomCastException(text, LONG, FORG0001, e);
        }
    }

    public XsLong createLong(final long longValue)
    {
        return new XsLong(longValue);
    }

    /**
     * Throws ClassCastException for any other atom class, with no conversion attempted.
     */
    private XsLong downcast(final XmlAtomicValue atom)
    {
        return (XsLong)atom;
    }

    /**
     * Returns LONG for any atom, without inspecting the argument.
     */
    @Override
    public QName getDataType(final XmlAtomicValue atom)
    {
        return LONG;
    }

    public QName[] getDataTypes()
    {
        return makeArray(LONG);
    }

    /**
     * Returns null for a null atom. Otherwise it delegates to the atom's own castAsLong, so this
     * works on any atom that supports that cast, not just XsLong.
     */
    public Long getLong(final XmlAtomicValue atom)
    {
        if (atom != null)
        {
            try
            {
                return atom.castAsLong();
            }
            catch (final XmlAtomicValueCastException e)
            {
                // A checked cast failure is rethrown unchecked, so callers get no
                // AtomCastException from this method.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    @Override
    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        return NativeType.LONG;
    }
}
