/*
 * Adapts xs:date values to the GenXDM atom-manager contract. castAs turns a date into a string, a
 * dateTime or one of the five Gregorian fragment types, copying the needed fields and the same
 * timezone offset. createDate and getGmtOffset share a convention in which Integer.MIN_VALUE means
 * no timezone. The field getters downcast and read straight from XsDate, while the fractional and
 * integral second parts are unsupported.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.genxdm.bridge.xinode.GxSupport;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueCastException;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsDate;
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

final class XsDateBridge extends XsManagerBase implements XiAtomManager
{
	public XsDateBridge(final AtomBridge<XmlAtomicValue> atomBridge)
	{
		super(atomBridge);
	}

	/**
	 * Each fragment is built from the date's own fields plus its GmtOffset object. A date with
	 * month 3, day 15 and offset +05:00 becomes a gMonthDay of month 3, day 15 and a gDay of 15,
	 * both keeping +05:00. Targets with no case fall to XPTY0004.
	 */
	public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetType) throws AtomCastException
	{
		final XsDate date = downcast(atom);
		switch (targetType)
		{
			case STRING:
			{
				return new XsString(date.castAsString());
			}
			case DATE:
			{
				return date;
			}
			// The library's dateTime conversion may throw. That failure is reported as FORG0001,
			// using the date's string form and both type names.
			case DATETIME:
			{
				try
				{
					return date.castAsDateTime();
				}
				catch (XmlAtomicValueCastException e)
				{
					throw new AtomCastException(date.castAsString(), getDataType(atom), targetType.toQName(), FORG0001, e);
				}
			}
			case GYEARMONTH:
			{
				return new XsYearMonth(date.getYear(), date.getMonth(), date.getGmtOffset());
			}
			case GYEAR:
			{
				return new XsYear(date.getYear(), date.getGmtOffset());
			}
			case GMONTHDAY:
			{
				return new XsMonthDay(date.getMonth(), date.getDayOfMonth(), date.getGmtOffset());
			}
			case GDAY:
			{
				return new XsDay(date.getDayOfMonth(), date.getGmtOffset());
			}
			case GMONTH:
			{
				return new XsMonth(date.getMonth(), date.getGmtOffset());
			}
			default:
			{
				throw new AtomCastException(GxSupport.getDisplayString(atom, m_atomBridge), getDataType(atom), targetType.toQName(), XPTY0004);
			}
		}
	}

	public XsDate compile(final String value, final QName type) throws AtomCastException
	{
		try
		{
			return XsDate.compile(value);
		}
		catch (XmlAtomicValueParseException e)
		{
			throw new AtomCastException(value, type, FORG0001, e);
		}
	}

	/**
	 * Integer.MIN_VALUE builds a date with no timezone; any other value becomes the second
	 * argument of makeTimeZone, with 0 as the first. This mirrors getGmtOffset, so a value it
	 * returns can be passed back here.
	 */
	public XsDate createDate(final int yearAsInteger, final int monthAsInteger, final int dayOfMonthAsInteger, final int offsetAsInteger)
	{
		if (offsetAsInteger != Integer.MIN_VALUE)
		{
			return new XsDate(yearAsInteger, monthAsInteger, dayOfMonthAsInteger, XsDayTimeDuration.makeTimeZone(0, offsetAsInteger));
		}
		else
		{
			return new XsDate(yearAsInteger, monthAsInteger, dayOfMonthAsInteger);
		}
	}

	/**
	 * Unchecked: a non-XsDate argument throws ClassCastException.
	 */
	private XsDate downcast(final XmlAtomicValue atom)
	{
		return (XsDate) atom;
	}

	public QName getDataType(final XmlAtomicValue item)
	{
		return DATE;
	}

	public QName[] getDataTypes()
	{
		return makeArray(new QName[]{DATE});
	}

	public int getDayOfMonth(final XmlAtomicValue date)
	{
		return downcast(date).getDayOfMonth();
	}

	/**
	 * Throws for every input; seconds are available whole through getSecondsAsBigDecimal.
	 */
	public BigDecimal getFractionalSecondPart(final XmlAtomicValue gregorian)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * The total milliseconds are narrowed to int and divided down to minutes. For example, +05:30
	 * is 19,800,000 ms, which gives 330, and −05:30 gives −330 because integer division truncates
	 * toward zero. A date without a timezone returns the Integer.MIN_VALUE sentinel instead of 0,
	 * so callers must test for it before doing arithmetic.
	 */
	public int getGmtOffset(final XmlAtomicValue date)
	{
		final XsDayTimeDuration offset = ((XsDate) date).getGmtOffset();
		if (offset != null)
		{
			final int millis = (int) offset.getTotalIntegralMilliSeconds();
			return millis / 60000;
		}
		return Integer.MIN_VALUE;
	}

	public int getHourOfDay(final XmlAtomicValue date)
	{
		return downcast(date).getHourOfDay();
	}

	/**
	 * Throws for every input, like getFractionalSecondPart.
	 */
	public int getIntegralSecondPart(final XmlAtomicValue gregorian)
	{
		throw new UnsupportedOperationException();
	}

	public int getMinute(final XmlAtomicValue date)
	{
		return downcast(date).getMinutes();
	}

	public int getMonth(final XmlAtomicValue date)
	{
		return downcast(date).getMonth();
	}

	public NativeType getNativeType(final XmlAtomicValue atom)
	{
		return NativeType.DATE;
	}

	public BigDecimal getSecondsAsBigDecimal(final XmlAtomicValue date)
	{
		return downcast(date).getSeconds();
	}

	public int getYear(final XmlAtomicValue date)
	{
		return downcast(date).getYear();
	}
}
