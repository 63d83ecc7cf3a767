/*
 * Adapts XsTime values to a generic atomic-value bridge: it parses lexical time strings, builds
 * times from numeric fields, casts them to string forms and reads their fields back. Most
 * accessors first cast the incoming value to XsTime through one helper, so passing a value of
 * another kind fails with a ClassCastException. Integer.MIN_VALUE marks an absent millisecond
 * count or GMT offset, both when creating and when reading.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.TimeSpan;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsTime;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsTimeBridge
		extends XsManagerBase
{
	public XsTimeBridge(AtomBridge<XmlAtomicValue> node)
	{
		super(node);
	}

	@Override
	public XmlAtomicValue castAs(final XmlAtomicValue ai, final NativeType targetAtomType) throws AtomCastException
	{
		XsTime xv = downcast(ai);
		switch (targetAtomType)
		{
			case STRING:
				return new XsString(xv.castAsString());
			case UNTYPED_ATOMIC:
				return new XmlUntypedAtomicValue(xv.castAsString());
			case TIME:
			{
				return xv;
			}
			default:
			{
				// Casts to any other target type are rejected with XPTY0004, reporting the value's
				// canonical form and its type.
				throw new AtomCastException(getC14NForm(ai), getDataType(ai), targetAtomType.toQName(), XPTY0004);
			}
		}
	}

	@Override
	public XsTime compile(final String value, final QName expectedDataType) throws AtomCastException
	{
		try
		{
			// A leading "24:" is treated as midnight, "00:".
			if (value.startsWith("24:"))
				return XsTime.compile("00" + value.substring(2));
			else
				return XsTime.compile(value);
		}
		catch (XmlAtomicValueParseException ex)
		{
			// A parse failure becomes a cast exception with FORG0001 that carries the caller's
			// input, not the rewritten "00:" form.
			throw new AtomCastException(value, expectedDataType, FORG0001, ex);
		}
	}

	public XsTime createTime(final int hour, final int minute, final int second, final int milliSecond,
			final BigDecimal fractionalSecond, final int gmtOffset)
	{
		TimeSpan ts;
		// Integer.MIN_VALUE means no milliseconds were given, so only whole seconds feed the span;
		// for example, second 5 with milliSecond 250 passes 5250 milliseconds along with the
		// fractional part.
		if (milliSecond != Integer.MIN_VALUE)
		{
			ts = TimeSpan.create(second * 1000L + milliSecond, 0, fractionalSecond);
		}
		else
		{
			ts = TimeSpan.create(second * 1000L, 0, fractionalSecond);
		}
		BigDecimal d = ts.getTotalSecondsAsBigDecimal();
		// Integer.MIN_VALUE means no timezone, which yields a time without an offset.
		if (gmtOffset != Integer.MIN_VALUE)
		{
			return new XsTime(hour, minute, d, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
		}
		else
		{
			return new XsTime(hour, minute, d);
		}
	}

	private XsTime downcast(final XmlAtomicValue ai)
	{
		XsTime bv = (XsTime) ai;
		return bv;
	}

	@Override
	public QName getDataType(final XmlAtomicValue valueType)
	{
		return TIME;
	}

	public QName[] getDataTypes()
	{
		return makeArray(TIME);
	}

	public int getDayOfMonth(final XmlAtomicValue ai)
	{
		return downcast(ai).getDayOfMonth();
	}

	public BigDecimal getFractionalSecondPart(final XmlAtomicValue ai)
	{
		XsTime timeValue = downcast(ai);
		BigDecimal secs = timeValue.getSeconds();
		// The fraction is the seconds minus their truncated integer part, so 12.375 gives 0.375.
		BigDecimal subtract = secs.subtract(BigDecimal.valueOf(secs.intValue()));
		return subtract;
	}

	public int getGmtOffset(final XmlAtomicValue ai)
	{
		XsDayTimeDuration dt = downcast(ai).getGmtOffset();
		if (dt != null)
		{
			// Offset milliseconds become whole minutes, so -18000000 gives -300; a missing zone
			// returns Integer.MIN_VALUE, the same marker createTime accepts.
			int msecs = (int) dt.getTotalIntegralMilliSeconds();
			return msecs / (1000 * 60);
		}
		else
		{
			return Integer.MIN_VALUE;
		}
	}

	public int getHourOfDay(final XmlAtomicValue ai)
	{
		return downcast(ai).getHourOfDay();
	}

	public int getIntegralSecondPart(final XmlAtomicValue ai)
	{
		// intValue truncates, so 59.999 seconds gives 59.
		return downcast(ai).getSeconds().intValue();
	}

	public int getMinute(final XmlAtomicValue ai)
	{
		return downcast(ai).getMinutes();
	}

	public int getMonth(final XmlAtomicValue ai)
	{
		return downcast(ai).getMonth();
	}

	@Override
	public NativeType getNativeType(XmlAtomicValue atomValue)
	{
		return NativeType.TIME;
	}

	public BigDecimal getSecondsAsBigDecimal(final XmlAtomicValue ai)
	{
		return downcast(ai).getSeconds();
	}

	// A time has no year of its own; the epoch year is reported.
	public int getYear(final XmlAtomicValue ai)
	{
		return 1970;
	}
}
