/*
 * Adapts year-month duration atomic values to the atom bridge: it casts them to other native
 * types, parses lexical forms, builds values from a month count and reports their type. Methods
 * that read the value itself (castAs and getDurationTotalMonths) first cast it to
 * XsYearMonthDuration through downcast. Passing any other atomic type to them therefore fails with
 * a ClassCastException. The type-reporting methods ignore their argument and always answer
 * DURATION_YEARMONTH.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XmlUntypedAtomicValue;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsYearMonthDuration;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

final class XsYearMonthDurationBridge
    extends XsManagerBase
{
    public XsYearMonthDurationBridge(final AtomBridge<XmlAtomicValue> bridge)
    {
        super(bridge);
    }

    public XmlAtomicValue castAs(final XmlAtomicValue atomic, final NativeType type) throws AtomCastException
    {
        final XsYearMonthDuration ymd = downcast(atomic);
        switch (type)
        {
            case UNTYPED_ATOMIC:
            {
                // Both string targets use the same castAsString lexical form. They differ only in
                // the wrapper type.
                return new XmlUntypedAtomicValue(ymd.castAsString());
            }
            case STRING:
            {
                return new XsString(ymd.castAsString());
            }
            case DURATION:
            {
                // A year-month duration is already a duration, so the input object is returned
                // unchanged.
                return atomic;
            }
            case DURATION_YEARMONTH:
            {
                return ymd;
            }
            case DURATION_DAYTIME:
            {
                // A year-month duration carries no day or time part, so this cast gives a
                // zero-length day-time duration whatever the month count.
                return XsDayTimeDuration.makeDayTimeDuration(0L);
            }
        }
        // Every target type not handled above ends here as an XPTY0004 type error. The error
        // carries the value's canonical form and both type names.
        throw new AtomCastException(getC14NForm(ymd), getDataType(atomic), type.toQName(), XPTY0004);
    }

    public XsDuration compile(final String source, final QName targetDataType) throws AtomCastException
    {
        try
        {
            return XsYearMonthDuration.compile(source);
        }
        catch (final XmlAtomicValueParseException e)
        {
            // A parse failure becomes a FORG0001 cast error that keeps the source text, the
            // requested type and the parser exception as its cause.
            throw new AtomCastException(source, targetDataType, FORG0001, e);
        }
    }

    public XsYearMonthDuration createYearMonthDuration(final int totalMonths)
    {
        return new XsYearMonthDuration(totalMonths);
    }

    private XsYearMonthDuration downcast(final XmlAtomicValue atomic)
    {
        return (XsYearMonthDuration)atomic;
    }

    public QName getDataType(final XmlAtomicValue atomic)
    {
        return DURATION_YEARMONTH;
    }

    public QName[] getDataTypes()
    {
        return makeArray(new QName[]{DURATION_YEARMONTH});
    }

    public NativeType getNativeType(final XmlAtomicValue atomic)
    {
        return NativeType.DURATION_YEARMONTH;
    }

    /**
     * For example, a value written P1Y2M reports 14 total months.
     */
    public int getDurationTotalMonths(final XmlAtomicValue atomic)
    {
        return downcast(atomic).getTotalMonths();
    }

    public BigDecimal getTotalSeconds(final XmlAtomicValue atomic)
    {
        // The seconds component of a year-month duration is always zero, so the argument is not
        // read.
        return BigDecimal.ZERO;
    }
}
