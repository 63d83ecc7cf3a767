package com.tibco.genxdm.processor.xslt.functions.picture.formatting;

import java.text.DateFormatSymbols;
import java.util.Locale;

class DayOfWeekNameDecoder implements NumberToName
{

	public static NumberToName getInstance()
	{
		return SINGLETON;
	}
	private DayOfWeekNameDecoder()
	{
		/*no external construction*/
	}

	@Override
	public String getName(final int number, final int minLength, final int maxLength, final Locale locale)
	{
		final String strval = getName(number, locale, false);
		// Names longer than maxLength are cut, e.g. maxLength 3 turns "Wednesday" into "Wed".
		if (strval.length() > maxLength)
		{
			return strval.substring(0, maxLength);
		}
		return strval;
	}

	/**
	 * Gets the localized name of a day of the week given its Calendar constant, e.g 1=Sunday, 7=Saturday.
	 * 
	 * @param number
	 *        the number of the day of the week
	 * @param locale
	 *        the locale
	 * @param isShort
	 *        is this a short form of the day name?
	 * @return the textual day name
	 */
	private String getName(final int number, final Locale locale, final boolean isShort)
	{
		final DateFormatSymbols dfs = DateFormatSymbols.getInstance(locale);
		
		// getWeekdays() is indexed by Calendar constants, leaving index 0 unused, so number is
		// used directly; values outside 0-7 throw ArrayIndexOutOfBoundsException.
		return isShort? dfs.getShortWeekdays()[number] : dfs.getWeekdays()[number];
	}

	private static final NumberToName SINGLETON = new DayOfWeekNameDecoder();

}
