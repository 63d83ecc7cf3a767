package com.tibco.genxdm.processor.xslt.functions.picture.formatting;

import java.text.DateFormatSymbols;
import java.util.Locale;

class MonthNameDecoder implements NumberToName
{

	public static NumberToName getInstance()
	{
		return SINGLETON;
	}

	private MonthNameDecoder()
	{
		/*no external construction*/
	}

	@Override
	public String getName(final int number, final int minLength, final int maxLength, final Locale locale)
	{
		final String strval = getName(number, locale, false);
		// Names longer than maxLength are cut, e.g. maxLength 3 turns "September" into "Sep".
		if (strval.length() > maxLength)
		{
			return strval.substring(0, maxLength);
		}
		return strval;
	}

	/**
	 * Gets the localized name of a month given the integer that represents it, e.g 1=January, 7=July.
	 * 
	 * @param number
	 *        the number of the month
	 * @param locale
	 *        the locale
	 * @param isShortForm
	 *        is this a short form of the month name?
	 * @return the textual month name
	 */
	private String getName(final int number, final Locale locale, final boolean isShortForm)
	{
		final DateFormatSymbols dfs = DateFormatSymbols.getInstance(locale);
		// Month arrays are zero-based, so month 1 reads index 0; numbers below 1 or above 13 throw
		// ArrayIndexOutOfBoundsException.
		return isShortForm? dfs.getShortMonths()[number - 1] : dfs.getMonths()[number - 1];
	}

	private static final NumberToName SINGLETON = new MonthNameDecoder();
}
