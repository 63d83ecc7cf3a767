/*
 * Maps the five partial Gregorian XML Schema types (gYearMonth, gYear, gMonthDay, gDay and gMonth)
 * onto XmlAtomicValue subclasses. Text enters through compile, which chooses the parser from the
 * datatype QName, and integer fields enter through the create methods. Values are read back
 * through the get accessors, which cast to XsGregorian. castAs permits only identity and string
 * conversions. A timezone offset is exchanged as whole minutes, and the same no-timezone sentinel
 * is used when building a value and when reading one.
 */
package com.tibco.genxdm.bridge.xinode.atomic;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlAtomicValue;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsDay;
import com.tibco.xml.data.primitive.values.XsDayTimeDuration;
import com.tibco.xml.data.primitive.values.XsGregorian;
import com.tibco.xml.data.primitive.values.XsMonth;
import com.tibco.xml.data.primitive.values.XsMonthDay;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.data.primitive.values.XsYear;
import com.tibco.xml.data.primitive.values.XsYearMonth;

import java.math.BigDecimal;

import javax.xml.namespace.QName;

import org.genxdm.exceptions.AtomCastException;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.types.NativeType;

/**
 * Holds no state of its own beyond what XsManagerBase keeps from the bridge passed to the
 * constructor, so one instance can serve every value of these five types.
 */
final class XsGregorianBridge
    extends XsManagerBase
{
    public XsGregorianBridge(final AtomBridge<XmlAtomicValue> xim)
    {
        super(xim);
    }

    /**
     * Gives the string form of the value when the target is STRING, or the same object when the
     * target equals the value's own type. Any other combination throws AtomCastException with
     * XPTY0004, carrying the canonical form, the source type name and the target type name.
     */
    public XmlAtomicValue castAs(final XmlAtomicValue atom, final NativeType targetXsType)
        throws AtomCastException
    {
        // STRING is checked before the type dispatch, so any atom converts to a string, even one
        // that is not one of the five Gregorian classes.
        if (targetXsType == NativeType.STRING) {
            return new XsString(atom.castAsString());
        }
        // Each branch returns the atom unchanged only for its own type, so no cast ever changes
        // the value's fields or timezone.
        if (atom instanceof XsYearMonth) {
            final XsYearMonth ym = (XsYearMonth)atom;
            switch (targetXsType) {
            case GYEARMONTH:
                return ym;
            case GYEAR:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTHDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            default:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            }
        }
        if (atom instanceof XsYear) {
            final XsYear y = (XsYear)atom;
            switch (targetXsType) {
            case GYEARMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GYEAR:
                return y;
            case GMONTHDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            default:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            }
        }
        if (atom instanceof XsMonthDay) {
            final XsMonthDay md = (XsMonthDay)atom;
            switch (targetXsType) {
            case GYEARMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GYEAR:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTHDAY:
                return md;
            case GDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            default:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            }
        }
        if (atom instanceof XsDay) {
            final XsDay dom = (XsDay)atom;
            switch (targetXsType) {
            case GYEARMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GYEAR:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTHDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GDAY:
                return dom;
            case GMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            default:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            }
        }
        if (atom instanceof XsMonth) {
            final XsMonth moy = (XsMonth)atom;
            switch (targetXsType) {
            case GYEARMONTH:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GYEAR:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTHDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GDAY:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            case GMONTH:
                return moy;
            default:
                throw new AtomCastException(getC14NForm(atom), getDataType(atom), targetXsType.toQName(), XPTY0004);
            }
        }
        // Reached only when the atom is none of the five classes and the target is not STRING.
        // This is reported as an AssertionError rather than as a cast failure.
        throw new AssertionError(atom);
    }

    /**
     * Compares datatype with equals against each of the five QName constants in turn. A parse
     * failure is rethrown as AtomCastException with FORG0001, keeping the original text and the
     * parser exception as the cause.
     */
    public XsGregorian compile(final String text, final QName datatype)
        throws AtomCastException
    {
        if (GYEARMONTH.equals(datatype)) {
            try {
                return XsYearMonth.compile(text);
            }
            catch (final XmlAtomicValueParseException e) {
                throw new AtomCastException(text, GYEARMONTH, FORG0001, e);
            }
        }
        if (GYEAR.equals(datatype)) {
            try {
                return XsYear.compile(text);
            }
            catch (final XmlAtomicValueParseException e) {
                throw new AtomCastException(text, GYEAR, FORG0001, e);
            }
        }
        if (GMONTHDAY.equals(datatype)) {
            try {
                return XsMonthDay.compile(text);
            }
            catch (final XmlAtomicValueParseException e) {
                throw new AtomCastException(text, GMONTHDAY, FORG0001, e);
            }
        }
        if (GDAY.equals(datatype)) {
            try {
                return XsDay.compile(text);
            }
            catch (final XmlAtomicValueParseException e) {
                throw new AtomCastException(text, GDAY, FORG0001, e);
            }
        }
        if (GMONTH.equals(datatype)) {
            try {
                return XsMonth.compile(text);
            }
            catch (final XmlAtomicValueParseException e) {
                throw new AtomCastException(text, GMONTH, FORG0001, e);
            }
        }
        // An unrecognised datatype is treated as a programming error rather than bad input, so it
        // throws AssertionError rather than AtomCastException.
        throw new AssertionError(datatype);
    }

    // A gmtOffset of Integer.MIN_VALUE means the value has no timezone.
    public XsDay createDay(final int dom, final int gmtOffset)
    {
        // The offset in minutes goes in as the second argument of makeTimeZone, with zero as the
        // first. getGmtOffset later recovers this minute count from the stored duration's
        // milliseconds.
        if (Integer.MIN_VALUE != gmtOffset) {
            return new XsDay(dom, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
        }
        return new XsDay(dom);
    }

    public XsMonth createMonth(final int moy, final int gmtOffset)
    {
        // Uses the same timezone handling as createDay, and the same applies to the other create
        // methods.
        if (Integer.MIN_VALUE != gmtOffset) {
            return new XsMonth(moy, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
        }
        return new XsMonth(moy);
    }

    public XsMonthDay createMonthDay(final int moy, final int dom, final int gmtOffset)
    {
        if (Integer.MIN_VALUE != gmtOffset) {
            return new XsMonthDay(moy, dom, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
        }
        return new XsMonthDay(moy, dom);
    }

    public XsYear createYear(final int year, final int gmtOffset)
    {
        if (Integer.MIN_VALUE != gmtOffset) {
            return new XsYear(year, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
        }
        return new XsYear(year);
    }

    public XsYearMonth createYearMonth(final int year, final int moy, final int gmtOffset)
    {
        if (Integer.MIN_VALUE != gmtOffset) {
            return new XsYearMonth(year, moy, XsDayTimeDuration.makeTimeZone(0, gmtOffset));
        }
        return new XsYearMonth(year, moy);
    }

    /**
     * Every field accessor goes through this cast, so passing an atom that is not an XsGregorian
     * fails with ClassCastException.
     */
    private XsGregorian downcast(final XmlAtomicValue gregorian)
    {
        return (XsGregorian)gregorian;
    }

    /**
     * The prefix is always empty, and QName equality ignores prefixes. Results therefore match the
     * GYEAR constants and the other constants by namespace and local name alone.
     */
    public QName getDataType(final XmlAtomicValue gregorian)
    {
        final ExpandedName sig = gregorian.getTypeName();
        return new QName(sig.getNamespaceURI(), sig.getLocalName(), "");
    }

    public QName[] getDataTypes()
    {
        // Lists the same five types, in the same order, that compile, castAs and getNativeType
        // recognise.
        return makeArray(new QName[] { GYEARMONTH, GYEAR, GMONTHDAY, GDAY, GMONTH });
    }

    /**
     * Unlike getGmtOffset and getNativeType, this accessor and the other field accessors perform
     * no null check before downcast.
     */
    public int getDayOfMonth(final XmlAtomicValue gregorian)
    {
        return downcast(gregorian).getDayOfMonth();
    }

    public BigDecimal getFractionalSecondPart(final XmlAtomicValue gregorian)
    {
        final BigDecimal seconds = downcast(gregorian).getSeconds();
        // intValue truncates toward zero, so the result keeps only the fraction. For example,
        // 12.345 becomes 12.345 − 12 = 0.345.
        return seconds.subtract(BigDecimal.valueOf(seconds.intValue()));
    }

    public int getGmtOffset(final XmlAtomicValue gregorian)
    {
        PreCondition.assertArgumentNotNull(gregorian, "gregorian");
        // A null duration means the value was created without a timezone.
        final XsDayTimeDuration offset = downcast(gregorian).getGmtOffset();
        if (offset != null) {
            // Converts milliseconds to minutes with integer division, which truncates toward zero.
            // For example, +02:00 is 7,200,000 ms / 60,000 = 120, and −05:30 is −19,800,000 /
            // 60,000 = −330. Any sub-minute part would be dropped.
            final int offsetMillis = (int)offset.getTotalIntegralMilliSeconds();
            return offsetMillis / (1000 * 60);
        }
        // This sentinel can be passed straight back to the create methods to build a value without
        // a timezone.
        return Integer.MIN_VALUE;
    }

    public int getHourOfDay(final XmlAtomicValue gregorian)
    {
        return downcast(gregorian).getHourOfDay();
    }

    public int getIntegralSecondPart(final XmlAtomicValue gregorian)
    {
        // Truncates toward zero, matching the integral part that getFractionalSecondPart
        // subtracts. For example, 12.345 gives 12, and the two parts together rebuild the full
        // seconds value.
        return downcast(gregorian).getSeconds().intValue();
    }

    public int getMinute(final XmlAtomicValue gregorian)
    {
        return downcast(gregorian).getMinutes();
    }

    public int getMonth(final XmlAtomicValue gregorian)
    {
        return downcast(gregorian).getMonth();
    }

    /**
     * Uses the same class order as castAs, so the two methods agree on which NativeType each value
     * has. A null argument fails the precondition before any instanceof test.
     */
    public NativeType getNativeType(final XmlAtomicValue gregorian)
    {
        PreCondition.assertArgumentNotNull(gregorian, "gregorian");
        if (gregorian instanceof XsYearMonth) {
            return NativeType.GYEARMONTH;
        }
        if (gregorian instanceof XsYear) {
            return NativeType.GYEAR;
        }
        if (gregorian instanceof XsMonthDay) {
            return NativeType.GMONTHDAY;
        }
        if (gregorian instanceof XsDay) {
            return NativeType.GDAY;
        }
        if (gregorian instanceof XsMonth) {
            return NativeType.GMONTH;
        }
        // Reached only for an atom outside the five classes; an AssertionError here means the
        // value did not come from this bridge.
        throw new AssertionError(gregorian);
    }

    public BigDecimal getSecondsAsBigDecimal(final XmlAtomicValue gregorian)
    {
        // Returns the seconds exactly as XsGregorian stores them, whereas the integral and
        // fractional accessors split this same value into two parts.
        return downcast(gregorian).getSeconds();
    }

    public int getYear(final XmlAtomicValue gregorian)
    {
        return downcast(gregorian).getYear();
    }
}
