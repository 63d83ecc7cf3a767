/*
 * Adapts the XML library's duration atomic values to the GenXDM atom bridge: it parses lexical
 * durations, casts them to duration subtypes or strings, compares them, and exposes their total
 * months and seconds. Most methods turn an incoming atom into an XsDuration, either with a plain
 * cast (downcast) or through castAsDuration. Library parse and cast failures become
 * AtomCastException, or RuntimeException where the method declares no checked exception.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsString;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsDurationBridge extends XsManagerBase
{
    public XsDurationBridge(final AtomBridge<XmlAtomicValue> atomBridge)
    {
        super(atomBridge);
    }

    /**
     * The atom is cast to XsDuration first, so a non-duration atom fails with ClassCastException
     * before any target is considered. An unsupported target raises XPTY0004, and a library cast
     * failure is rethrown with the same code and the cause attached.
     */
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType type) throws AtomCastException
    {
        final XsDuration duration = downcast(atom);
        try
        {
            switch( type )
            {
                case DURATION :
                    // Casting to the same type returns the incoming atom itself, not a new value.
                    return atom;
                case DURATION_YEARMONTH :
                    return atom.castAsYearMonthDuration();
                case DURATION_DAYTIME :
                    return atom.castAsDayTimeDuration();
                case STRING :
                    // The string form is the duration's own castAsString text, wrapped as
                    // xs:string.
                    return new XsString(duration.castAsString());
                default :
                    throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), type.toQName(), XPTY0004);
            }
        }
        catch (XmlAtomicValueCastException e)
        {
            throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), type.toQName(), XPTY0004, e);
        }
    }

    /**
     * Ordering comes entirely from XsDuration.compareTo, and both arguments must be XsDuration
     * instances.
     */
    public int compare(final XmlAtomicValue durationLHS, final XmlAtomicValue durationRHS)
    {
        final XsDuration lhs = downcast(durationLHS);
        final XsDuration rhs = downcast(durationRHS);
        return lhs.compareTo(rhs);
    }

    /**
     * The result is always a general XsDuration, whatever datatype names. A parse error is
     * reported as FORG0001, carrying the source text and the requested datatype.
     */
    public XsDuration compile(final String string, final QName datatype) throws AtomCastException
    {
        try
        {
            return XsDuration.compile(string);
        }
        catch (XmlAtomicValueParseException e)
        {
            throw new AtomCastException(string, datatype, FORG0001, e);
        }
    }

    private XsDuration downcast(final XmlAtomicValue atom)
    {
        return (XsDuration) atom;
    }

    /**
     * Reports xs:duration for every atom, without looking at it.
     */
    public QName getDataType(final XmlAtomicValue atom)
    {
        return DURATION;
    }

    public QName[] getDataTypes()
    {
        return makeArray(new QName[] { DURATION });
    }

    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        return NativeType.DURATION;
    }

    /**
     * Uses castAsDuration rather than downcast, and rethrows its checked cast failure unchecked
     * because the signature declares none.
     */
    public int getTotalMonths(final XmlAtomicValue duration)
    {
        try
        {
            return duration.castAsDuration().getTotalMonths();
        }
        catch (XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public BigDecimal getTotalSeconds(final XmlAtomicValue duration)
    {
        try
        {
            return duration.castAsDuration().getTotalSeconds();
        }
        catch (XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }
}
