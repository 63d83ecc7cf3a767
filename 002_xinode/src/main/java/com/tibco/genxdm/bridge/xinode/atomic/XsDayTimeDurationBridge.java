/*
 * Adapts the XML library's day-time duration atomic values to the genxdm atom bridge: casting to
 * other types, parsing lexical text, building values from seconds or timezone offsets, and reading
 * a duration's day, hour, minute and second fields. The field readers each cast the incoming atom
 * through the library and wrap any cast failure in an unchecked RuntimeException. castAs instead
 * narrows with a plain Java cast, so it expects atoms that already hold this type.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsString;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsDayTimeDurationBridge
    extends XsManagerBase
{

    public XsDayTimeDurationBridge(final AtomBridge<XmlAtomicValue> assist)
    {
        super(assist);
    }

    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType nativeType)
        throws AtomCastException
    {
        // A plain Java cast, so an atom of another class fails with ClassCastException before the
        // switch runs.
        final XsDayTimeDuration dayTime = downcast(atom);
        switch (nativeType)
        {
            case DURATION_DAYTIME:
                // The atom already has the target type, so it is returned unchanged rather than
                // copied.
                return atom;
            case STRING:
                return new XsString(dayTime.castAsString());
            case DURATION:
                return dayTime.castAsDuration();
            default:
                // Any other target type is rejected with XPTY0004, reporting the value's canonical
                // form, its source type and the requested type.
                throw new AtomCastException(getC14NForm(dayTime), getDataType(atom), nativeType.toQName(), XPTY0004);
        }
    }

    @Override
    public XsDuration compile(final String text, final QName dataType)
        throws AtomCastException
    {
        try
        {
            return XsDayTimeDuration.compile(text);
        }
        catch (final XmlAtomicValueParseException e)
        {
            // Parse failures become FORG0001, keeping the original text, the requested type and
            // the library's exception as the cause.
            throw new AtomCastException(text, dataType, FORG0001, e);
        }
    }

    /**
     * For example, 1.5 seconds is moved three decimal places to 1500 before the value is built.
     */
    public XsDayTimeDuration createDayTimeDuration(final BigDecimal seconds)
    {
        // the underlying value is expressed in milliseconds
        return XsDayTimeDuration.makeDayTimeDuration(seconds.movePointRight(3));
    }

    private XsDayTimeDuration downcast(final XmlAtomicValue atom)
    {
        return (XsDayTimeDuration)atom;
    }

    @Override
    public QName getDataType(final XmlAtomicValue value)
    {
        return DURATION_DAYTIME;
    }

    public QName[] getDataTypes()
    {
        return makeArray(new QName[]{DURATION_DAYTIME});
    }

    public int getDaysPart(final XmlAtomicValue dayTimeDuration)
    {
        try
        {
            // Unlike castAs, this goes through the library's own cast, so any atom it can convert
            // is accepted; a failure surfaces unchecked.
            XsDayTimeDuration dtd = dayTimeDuration.castAsDayTimeDuration();
            return dtd.getDays();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public int getHoursPart(final XmlAtomicValue dayTimeDuration)
    {
        try
        {
            XsDayTimeDuration dtd = dayTimeDuration.castAsDayTimeDuration();
            return dtd.getHours();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public int getMinutesPart(final XmlAtomicValue dayTimeDuration)
    {
        try
        {
            XsDayTimeDuration dtd = dayTimeDuration.castAsDayTimeDuration();
            return dtd.getMinutes();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        return NativeType.DURATION_DAYTIME;
    }

    public BigDecimal getSecondsPart(final XmlAtomicValue dayTimeDuration)
    {
        try
        {
            XsDayTimeDuration dtd = dayTimeDuration.castAsDayTimeDuration();
            // Seconds come back as a BigDecimal, so fractional seconds are kept.
            return dtd.getSeconds();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public int getTotalMonths(final XmlAtomicValue duration)
    {
        // Returns zero for any input without inspecting it, as a day-time duration carries no year
        // or month component.
        return 0;
    }

    public BigDecimal getTotalSeconds(final XmlAtomicValue duration)
    {
        try
        {
            XsDayTimeDuration dtd = duration.castAsDayTimeDuration();
            // Same cast-then-read pattern as the field readers, but returns the whole duration
            // expressed in seconds.
            return dtd.getTotalSeconds();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new RuntimeException(e);
        }
    }

    public XmlAtomicValue makeTimeZone(final int tzOffset)
    {
        // Integer.MIN_VALUE means that no timezone is present
        if (Integer.MIN_VALUE != tzOffset)
        {
            // The offset in minutes is split into whole hours and the remaining minutes.
            return XsDayTimeDuration.makeTimeZone(tzOffset / 60, tzOffset % 60);
        }
        // Callers receive null rather than a value when the offset is the no-timezone marker.
        return null;
    }

    public XmlAtomicValue makeTimeZone(final int hour, final int minute)
    {
        // Always throws; only the single minute-offset overload builds a timezone value here.
        throw new UnsupportedOperationException();
    }
}
