/*
 * Spells a number in words from a US-locale resource bundle whose keys are decimal strings: "0" to
 * "19", the tens "20" to "90", and the scale words "100", "1000", "1000000" and "1000000000".
 * Larger numbers split recursively into a count and a remainder.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

import java.util.Locale;
import java.util.ResourceBundle;

final class TitleCaseWords 
	implements SectionNumberFormatter
{
	private static final SectionNumberFormatter SINGLETON = new TitleCaseWords();

	private TitleCaseWords()
	{
	}
	
	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}

	public String format(int number)
	{
		Locale l = Locale.US;
		// The bundle is looked up on each call, and a key that is missing makes getString throw
		// MissingResourceException.
		ResourceBundle labels = ResourceBundle.getBundle("com.tibco.genxdm.processor.xslt.functions.resources.TitleCaseWords", l); 
		return format(number, labels);
	}
	
	private String format(int number, ResourceBundle labels)
	{
		// An int is at most about 2.1 billion, so the billions count here is only ever 1 or 2.
		if (number >= 1000000000)
		{
			return
			new StringBuilder().
				append(format((number / 1000000000), labels)).append(' ').
				append(labels.getString("1000000000")).
				append((number % 1000000000 == 0) ? "" : new StringBuilder().append(' ').append(format(number % 1000000000, labels)).toString()).toString();
		}
		else if (number >= 1000000)
		{
			return 
			new StringBuilder().
				append(format(number / 1000000, labels)).append(' ').
				append(labels.getString("1000000")).
				append((number % 1000000 == 0) ? "" : new StringBuilder().append(' ').append(format(number % 1000000, labels)).toString()).toString();
		}
		else if (number >= 1000)
		{
			return 
			new StringBuilder().
				append(format(number / 1000, labels)).
				append(' ').
				append(labels.getString("1000")).
				append((number % 1000 == 0) ? "" : new StringBuilder().append(' ').append(format(number % 1000, labels)).toString()).toString();
		}
		else if (number >= 100)
		{
			// The hundreds join their remainder with " and ", while larger scales use a plain
			// space; for example, 1234 uses the labels for 1, "1000", 2, "100", " and ", "30" and
			// 4.
			final int rem = (number % 100);
			return 
			new StringBuilder().
				append(format(number / 100, labels)).
				append(' ').
				append(labels.getString("100")).
				append((rem == 0) ? "" : new StringBuilder(" and ").append(format(rem, labels)).toString()).
				toString();
		}
		else if (number < 20)
		{
			// Covers 0 to 19 directly, as well as any negative number, which looks up a key such
			// as "-5".
			final String key = Integer.toString(number);
			return labels.getString(key);
		}
		else
		{
			// Takes the tens label from number minus its units, so 47 gives the labels "40" and
			// "7".
			final int units = number % 10;
			return new StringBuilder().
				append(labels.getString(Integer.toString(number - units))).
				append((units == 0) ? "" : new StringBuilder().append(' ').append(labels.getString(Integer.toString(units))).toString()).toString();
		}
	}
}
