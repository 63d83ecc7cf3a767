package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.UT;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.TimeSpan;
import com.tibco.xml.data.primitive.values.XsDateTime;
import com.tibco.xml.data.primitive.values.XsDay;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsMonth;
import com.tibco.xml.data.primitive.values.XsMonthDay;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsYear;
import com.tibco.xml.data.primitive.values.XsYearMonth;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/*package*/ final class XsDateTimeBridge extends XsManagerBase implements XiAtomManager
{
    public XsDateTimeBridge(final AtomBridge<XmlAtomicValue> factory)
    {
        super(factory);
    }

    /**
     * Cast this atom as another supported primitive type.
     * @throws AtomCastException if the type is not supported.
     */
    @Override
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType) throws AtomCastException
    {
        final XsDateTime dateTime = this.downcast(atom);
        switch (targetType)
        {
            case DATETIME: //xs:dateTime is XDM atomic.
                return dateTime;
            case DATE:
                try
                {
                    return dateTime.castAsDate();
                }
                catch (final XmlAtomicValueCastException e)
                {
                    //TODO: If there a subtype of XmlAtomicValueCastException that tells us if the failure to cast is due
                    //to an out-of-range result? Really to get that information we would either like to know the reason for
                    //the cast failure of the cast result, and check the failure against the valid range.
                    throw new AtomCastException(atom.castAsString(), getDataType(atom), targetType.toQName(), FORG0001, e);
                }
            case TIME:
                try
                {
                    return dateTime.castAsTime();
                }
                catch (final XmlAtomicValueCastException e)
                {
                    //TODO: If there a subtype of XmlAtomicValueCastException that tells us if the failure to cast is due
                    //to an out-of-range result? Really to get that information we would either like to know the reason for
                    //the cast failure of the cast result, and check the failure against the valid range.
                    throw new AtomCastException(atom.castAsString(), getDataType(atom), targetType.toQName(), FORG0001, e);
                }
            case GYEARMONTH:
                // Each Gregorian component keeps the source's timezone offset, or none if the
                // source has none.
                return new XsYearMonth(dateTime.getYear(), dateTime.getMonth(), dateTime.getGmtOffset());
            case GYEAR:
                return new XsYear(dateTime.getYear(), dateTime.getGmtOffset());
            case GMONTHDAY:
                return new XsMonthDay(dateTime.getMonth(), dateTime.getDayOfMonth(), dateTime.getGmtOffset());
            case GDAY:
                return new XsDay(dateTime.getDayOfMonth(), dateTime.getGmtOffset());
            case GMONTH:
                return new XsMonth(dateTime.getMonth(), dateTime.getGmtOffset());
            case STRING:
                return new XsString(dateTime.castAsString()); //All primitive types can be cast as string.
            default:
                break;
        }
        // Targets with no case above end here as a type error (XPTY0004), unlike the value
        // failures (FORG0001) in the DATE and TIME cases.
        throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetType.toQName(), XPTY0004);
    }

    public XsDateTime castToDateTime(final XmlAtomicValue v, final QName dataType) throws AtomCastException
    {
        // Gregorian sources are accepted only when they are xs:dateTime or xs:date; any other
        // Gregorian type is a type error (XPTY0004), not a value error.
        if (v.isA(UT.GREGORIAN))
        {
            final QName otherType = m_atomBridge.getDataType(v);
            if (!NativeType.DATETIME.toQName().equals(otherType))
            {
            	if (!NativeType.DATE.toQName().equals(otherType))
            	{
            		throw new AtomCastException(v.castAsString(), otherType, dataType, XPTY0004);
            	}
            }
        	try //upcast the xs:date atom to xs:dateTime
        	{
        		// Reached for xs:dateTime and xs:date alike; a failure here is a value error, so
        		// it maps to FORG0001.
        		return v.castAsDateTime();
        	}
        	catch (final XmlAtomicValueCastException e)
        	{
        		throw new AtomCastException(v.castAsString(), getDataType(v), dataType, FORG0001, e);
        	}
        }
        // Non-Gregorian values, such as strings, are left to castAsDateTime to parse; a failure is
        // also FORG0001.
        try
        {
            return v.castAsDateTime();
        }
        catch (final XmlAtomicValueCastException e)
        {
            throw new AtomCastException(v.castAsString(), m_atomBridge.getDataType(v), dataType, FORG0001, e);
        }
    }

    @Override
	public XsDateTime compile(final String s, final QName dataType) throws AtomCastException
    {
        try
        {
            // A parse failure becomes a FORG0001 cast error on the lexical form.
            return XsDateTime.compile(s);
        }
        catch (final XmlAtomicValueParseException e)
        {
            throw new AtomCastException(s, dataType, FORG0001, e);
        }
    }

    public XmlAtomicValue createDateTime(final int year, final int month, final int day,
                                               final int hour, final int minute, final int second,
                                               final int millisecond,
                                               final BigDecimal secondFraction,
                                               final int gmtOffset)
    {
        //Integer.MIN_VALUE marks an undefined millisecond or timezone.
        final TimeSpan timeSpan = (millisecond != Integer.MIN_VALUE)
            ? TimeSpan.create((long)second * 1000L + (long)millisecond, 0, secondFraction)
            : TimeSpan.create((long)second * 1000L, 0, secondFraction);
        final BigDecimal bigSecond = timeSpan.getTotalSecondsAsBigDecimal();

        // Integer.MIN_VALUE means no timezone, which builds a dateTime without an offset;
        // getGmtOffset returns the same marker.
        if (gmtOffset != Integer.MIN_VALUE)
        {
            // The offset goes in the second argument with 0 in the first; getGmtOffset reads it
            // back as minutes.
            final XsDayTimeDuration duration = XsDayTimeDuration.makeTimeZone(0, gmtOffset);
            return new XsDateTime(year, month, day, hour, minute, bigSecond, duration);
        }
        else
        {
            return new XsDateTime(year, month, day, hour, minute, bigSecond);
        }

    }

    /**
     * Down-cast an atom to compatible instance type.
     * @param composite The atom.
     * @return The instance type.
     * @throws ClassCastException if the atom is not a compatible instance type.
     */
    private XsDateTime downcast(final XmlAtomicValue composite)
    {
        // Throws ClassCastException when the atom is not an XsDateTime; every accessor below
        // relies on this.
        return (XsDateTime)composite;
    }

    @Override
    public QName getDataType(final XmlAtomicValue v)
    {
        // null is always permitted.
        if (null == v)
        {
            return null;
        }

        // A non-null value of another class is a programming error, so it fails hard rather than
        // returning null.
        if (!(v instanceof XsDateTime))
        {
            throw new AssertionError(v);
        }
        return DATETIME;
    }

    public QName[] getDataTypes()
    {
        return makeArray(new QName[]{DATETIME});
    }
    public int getDayOfMonth(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getDayOfMonth();
    }
    public BigDecimal getFractionalSecondPart(final XmlAtomicValue dateTime)
    {
        final BigDecimal seconds = this.downcast(dateTime).getSeconds();
        // intValue truncates toward zero, so 12.345 seconds leaves 0.345.
        return seconds.subtract(BigDecimal.valueOf(seconds.intValue()));
    }
    public int getGmtOffset(final XmlAtomicValue dateTime)
    {
        final XsDayTimeDuration duration = this.downcast(dateTime).getGmtOffset();
        if (null != duration)
        {
            // Integer division truncates toward zero and drops any leftover seconds; for example,
            // 19800000 ms gives 330 minutes.
            final int totalMillis = (int)duration.getTotalIntegralMilliSeconds();
            return totalMillis / 1000 / 60;
        }
        else
        {
            return Integer.MIN_VALUE;
        }
    }
    public int getHourOfDay(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getHourOfDay();
    }
    public int getIntegralSecondPart(final XmlAtomicValue dateTime)
    {
        // Truncates rather than rounds, so 59.999 gives 59.
        return this.downcast(dateTime).getSeconds().intValue();
    }

    public int getMinute(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getMinutes();
    }

    public int getMonth(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getMonth();
    }

    /**
     * Get the native type for this atom.
     */
    @Override
    public NativeType getNativeType(final XmlAtomicValue atom)
    {
        // The atom is not inspected; this manager reports only xs:dateTime.
        return NativeType.DATETIME;
    }

    public BigDecimal getSecondsAsBigDecimal(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getSeconds();
    }
    public int getYear(final XmlAtomicValue dateTime)
    {
        return this.downcast(dateTime).getYear();
    }
}
