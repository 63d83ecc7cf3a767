/*
 * Turns a lexical string into a typed atom for a schema type whose native kind is one of the
 * built-in XML Schema types. compile takes the inherited normalize result, switches on
 * getNativeType, and parses with the Xs parsers, or with a JAXP XMLGregorianCalendar for the date
 * and time kinds. The parsed parts go to the AtomBridge factory methods, and the atom is returned
 * through wrapAtom. URI, Xs parse and IllegalArgumentException failures are rethrown as
 * DatatypeException tied to this type.
 */
package com.tibco.genxdm.bridge.xinode.smadapters.txml2gxml;

import com.tibco.genxdm.bridge.xinode.smadapters.SmAdapterCache;
import com.tibco.xml.data.primitive.XmlAtomicValueParseException;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsBoolean;
import com.tibco.xml.data.primitive.values.XsByte;
import com.tibco.xml.data.primitive.values.XsDecimal;
import com.tibco.xml.data.primitive.values.XsDouble;
import com.tibco.xml.data.primitive.values.XsDuration;
import com.tibco.xml.data.primitive.values.XsFloat;
import com.tibco.xml.data.primitive.values.XsHexBinary;
import com.tibco.xml.data.primitive.values.XsInt;
import com.tibco.xml.data.primitive.values.XsInteger;
import com.tibco.xml.data.primitive.values.XsLong;
import com.tibco.xml.data.primitive.values.XsShort;
import com.tibco.xml.schema.SmType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.genxdm.bridgekit.xs.simple.NCNameType;
import org.genxdm.names.NameSource;
import org.genxdm.names.PrefixResolver;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xs.exceptions.DatatypeException;
import org.genxdm.xs.types.AtomicType;
import org.genxdm.xs.types.NativeType;

/**
 * Adapter that reports itself as native and builds atoms directly from the native kind it
 * inherits.
 */
public class Tx2GxNativeTypeAdapter
	extends Tx2GxSmAtomicTypeAdapter
{
	public Tx2GxNativeTypeAdapter(final SmType component, final AtomicType baseType, final SmAdapterCache cache)
	{
		super(component, baseType, cache);
	}

	@Override
    public boolean isNative()
	{
		return true;
	}

	@Override
	public <A> List<A> compile(final String initialValue, final AtomBridge<A> atomBridge) throws DatatypeException
	{
		// Passing a null resolver makes every QName value get the namespace "".
		return compile(initialValue, null, atomBridge);
	}

	@Override
	public <A> List<A> compile(final String initialValue, final PrefixResolver resolver, final AtomBridge<A> atomBridge) throws DatatypeException
	{
		// Most branches parse this normalized text. DURATION, BASE64_BINARY, NOTATION, TOKEN and
		// the two duration subtypes read initialValue as given.
		final String normalcy = normalize(initialValue);

		// Each branch assigns atom exactly once. The DATE, DATETIME and TIME branches return
		// directly and skip the wrap at the end.
		final A atom;
		try
		{
			switch (this.getNativeType())
			{
				case STRING:
					atom = atomBridge.createString(normalcy);
					break;
				case       BOOLEAN:
					atom = atomBridge.createBoolean(XsBoolean.parseBoolean(normalcy));
					break;
				case       DATE:
				case       DATETIME:
				case       TIME:
				case       GYEARMONTH:
				case       GYEAR:
				case       GMONTHDAY:
				case       GDAY:
				case       GMONTH:
				{
					// castAsGregorian throws if the text parses as a different kind, so each inner
					// case reads only the fields its kind defines. In JAXP, fields that are absent
					// hold Integer.MIN_VALUE.
					final XMLGregorianCalendar gvalue = castAsGregorian(normalcy, this.getNativeType(),atomBridge);

					final int year = gvalue.getYear();
					final int month = gvalue.getMonth();
					final int day = gvalue.getDay();
					final int hour = gvalue.getHour();
					final int minute = gvalue.getMinute();
					final int second = gvalue.getSecond();
					final BigDecimal fractionalSecond = gvalue.getFractionalSecond();
					// Without an offset in the text, getTimezone yields Integer.MIN_VALUE, and
					// that value is passed to the bridge unchanged.
					final int timeZoneInMinutes = gvalue.getTimezone();

					switch (this.getNativeType())
					{
						case       DATE:
							return atomBridge.wrapAtom(atomBridge.createDate(year,month,day,timeZoneInMinutes));
						case DATETIME:
							// A seconds value outside 0..59 fails here. For example,
							// "2020-01-01T23:59:60" gives second 60 and a DatatypeException.
							checkForLeapSecond(normalcy,second);
							// The zero fills the integer argument that precedes fractionalSecond,
							// so any sub-second digits travel only in fractionalSecond.
							return atomBridge.wrapAtom(atomBridge.createDateTime(year, month, day, hour, minute, second, 0, fractionalSecond, timeZoneInMinutes));
						case TIME:
							checkForLeapSecond(normalcy,second);
							return atomBridge.wrapAtom(atomBridge.createTime(hour, minute, second, 0, fractionalSecond, timeZoneInMinutes));
						case GYEARMONTH:
							atom = atomBridge.createYearMonth(year, month, timeZoneInMinutes);
							break;
						case GYEAR:
							atom = atomBridge.createYear(year, timeZoneInMinutes);
							break;
						case GMONTHDAY:
							atom = atomBridge.createMonthDay(month, day, timeZoneInMinutes);
							break;
						case GDAY:
							atom = atomBridge.createDay(day, timeZoneInMinutes);
							break;
						case GMONTH:
							atom = atomBridge.createMonth(month, timeZoneInMinutes);
							break;
						default:
							// Cannot be reached, because the outer case labels match these inner
							// ones.
							throw new AssertionError(this.getNativeType());
					}
					break;
				}
				case DURATION:
				{
					// A general duration keeps its month total and its seconds as two separate
					// parts.
					final XsDuration dr = XsDuration.compile(initialValue);
					atom = atomBridge.createDuration(dr.getTotalMonths(),dr.getSeconds());
					break;
				}
				case BASE64_BINARY:
					atom = atomBridge.createBase64Binary(XsBase64Binary.parseBase64Binary(initialValue));
					break;
				case HEX_BINARY:
					atom = atomBridge.createHexBinary(XsHexBinary.parseHexBinary(normalcy));
					break;
				case ANY_URI:
					atom = atomBridge.createURI(new URI(normalcy));
					break;
				case QNAME:
				{
					// Without a colon the name gets an empty prefix; "a:b" gives prefix "a" and
					// local name "b", each checked as an NCName. The namespace is the one the
					// resolver binds to the prefix, "" without a resolver.
					final int colon = normalcy.indexOf(':');
					if (colon == -1)
					{
						final String ln = NCNameType.castAsNCName(normalcy, this);
						atom=atomBridge.createQName(resolver == null ? "" : resolver.getNamespace(""), ln, "");
					}
					else
					{
						// Only the first colon splits the name. For example, "a:b:c" gives local
						// part "b:c", which fails the NCName check.
						final String prefix = NCNameType.castAsNCName(normalcy.substring(0, colon), this);
						final String ln = NCNameType.castAsNCName(normalcy.substring(colon + 1), this);
						atom= atomBridge.createQName(resolver == null ? "" : resolver.getNamespace(prefix), ln, prefix);
					}
					break;
				}
				case NOTATION:
					// The unnormalized value becomes the local name, with an empty namespace and
					// an empty prefix.
					atom = atomBridge.createNOTATION("",initialValue,""); //this is not proper
					break;
				case DOUBLE:
					atom = atomBridge.createDouble(XsDouble.parseDouble(normalcy));
					break;
				case FLOAT:
					atom = atomBridge.createFloat(XsFloat.parseFloat(normalcy));
					break;
				case DECIMAL:
					atom = atomBridge.createDecimal(XsDecimal.parseDecimal(normalcy));
					break;
				case INTEGER:
					atom = atomBridge.createInteger(XsInteger.parseInteger(normalcy));
					break;
				case NON_POSITIVE_INTEGER:
				case NEGATIVE_INTEGER:
				case NON_NEGATIVE_INTEGER:
				case UNSIGNED_LONG:
				case UNSIGNED_INT:
				case UNSIGNED_SHORT:
				case UNSIGNED_BYTE:
				case POSITIVE_INTEGER:
					// The text is parsed as an unbounded integer and tagged with the specific
					// native type. No range check happens at this point.
					atom = atomBridge.createIntegerDerived(XsInteger.parseInteger(normalcy), this.getNativeType());
					break;
				case LONG:
					atom = atomBridge.createLong(XsLong.parseLong(normalcy));
					break;
				case INT:
					atom = atomBridge.createInt(XsInt.parseInt(normalcy));
					break;
				case SHORT:
					// The value must fit a short, or parseShort fails. It is then widened to a
					// BigInteger and tagged as SHORT.
					atom = atomBridge.createIntegerDerived(BigInteger.valueOf(XsShort.parseShort(normalcy)), NativeType.SHORT);
					break;
				case BYTE:
					atom = atomBridge.createByte(XsByte.parseByte(normalcy));
					break;
				case NORMALIZED_STRING:
				case LANGUAGE:
				case NMTOKEN:
				case NAME:
				case NCNAME:
					atom = atomBridge.createStringDerived(normalcy, this.getNativeType());
					break;
				case TOKEN:
					atom = atomBridge.createStringDerived(initialValue, NativeType.TOKEN);	//don't normalize
					break;
				case ID:
				case IDREF:
				case ENTITY:
					// These values must also be NCNames, so "a:b" is rejected for its colon.
					atom = atomBridge.createStringDerived(NCNameType.castAsNCName(normalcy, this), this.getNativeType());
					break;
				case DURATION_YEARMONTH:
				{
					final XsDuration dr = XsDuration.compile(initialValue);
					// Only the month total is kept for a year-month duration.
					atom = atomBridge.createYearMonthDuration(dr.getTotalMonths());
					break;
				}
				case DURATION_DAYTIME:
				{
					final XsDuration dr = XsDuration.compile(initialValue);
					// Only the seconds part is kept for a day-time duration.
					atom = atomBridge.createDayTimeDuration(dr.getSeconds());
					break;
				}
				default:
					// Any native kind not listed above is rejected outright.
					throw new DatatypeException(initialValue, this);
			}

			return atomBridge.wrapAtom(atom);
		}
		catch (final URISyntaxException e)
		{
            throw new DatatypeException(initialValue, this);
		}
		catch (final XmlAtomicValueParseException e)
		{
            // The parser's message is reported here, rather than the input.
            throw new DatatypeException(e.getMessage(), this);
		}
		catch (final IllegalArgumentException e)
		{
            // NumberFormatException is a subclass of IllegalArgumentException, so numeric parse
            // errors also land here and report the raw input.
            throw new DatatypeException(initialValue, this);
		}
	}
	
	/**
	 * Rejects seconds outside 0..59, reporting the normalized text.
	 */
	private int checkForLeapSecond(final String normalcy, final int second) throws DatatypeException
	{
		if (second<0 || second>59) // a leap second of 60 is rejected
		{
            throw new DatatypeException(normalcy, this);
		}
		return second;
	}

	@Override
    public String toString()
	{
		// Built from the inherited getName, for example "Tx2GxNativeTypeAdapter(" followed by the
		// name and ")".
		return new StringBuilder("Tx2GxNativeTypeAdapter(").append(this.getName().toString()).append(")").toString();
	}


	/**
	 * Parses strval with JAXP and accepts the result only if its schema kind equals dataType. It
	 * also rejects a 60-minute offset and maps a TIME hour of 24 to 0.
	 */
	private <A> XMLGregorianCalendar castAsGregorian(final String strval, final NativeType dataType, final AtomBridge<A> atomBridge) throws DatatypeException
	{
		final String trimmed = strval.trim();
		try
		{
			final DatatypeFactory factory = getFactory();
			final XMLGregorianCalendar result = factory.newXMLGregorianCalendar(trimmed); // parses the Gregorian value
			// Maps the JAXP schema type name back to a native kind. For example, "2020-01"
			// requested as DATE is found as gYearMonth and is rejected below.
			final NativeType foundAs = NameSource.SINGLETON.nativeType(result.getXMLSchemaType());
			if (dataType == foundAs)
			{
				// The offset check runs only when the value carries a timezone.
				if (Integer.MIN_VALUE != result.getTimezone())
				{
					/*
					 * a timezone offset with 60 minutes is invalid, but
					 * DatatypeFactory accepts it
					 */
					if (trimmed.endsWith("60"))
					{
                        throw new DatatypeException(strval, this);
					}
				}
				// For a TIME, an hour of 24 becomes 0. For example, "24:00:00" yields 00:00:00.
				if (dataType == NativeType.TIME && result.getHour() == 24)
				{
					result.setHour(0);
				}
				return result;
			}
            throw new DatatypeException(strval, this);
		}
		catch (final IllegalArgumentException e)
		{
            throw new DatatypeException(strval, this);
		}
	}
	
    /**
     * A new factory is created on each call, and a configuration failure is rethrown unchecked.
     */
    private static DatatypeFactory getFactory()
    {
    	try
    	{
    		return DatatypeFactory.newInstance();
    	}
    	catch (final DatatypeConfigurationException e)
    	{
    		throw new RuntimeException(e);
    	}
    }

}
