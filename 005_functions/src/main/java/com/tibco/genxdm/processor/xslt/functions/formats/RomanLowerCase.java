/*
 * Writes numbers as lower-case Roman numerals through one shared instance from getInstance;
 * numbers outside 1 to 3999 come back as decimal digits.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class RomanLowerCase 
	implements SectionNumberFormatter
{
	private static final SectionNumberFormatter SINGLETON = new RomanLowerCase();
	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] NUMERALS = {"m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"};

	private RomanLowerCase()
	{
	}

	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}

	public String format(int number)
	{
		// Roman numerals cover 1..3999; other numbers are written in decimal digits.
		if (number <= 0 || number >= 4000)
			return Integer.toString(number);
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++)
		{
			// Takes each value while it still fits: 1994 gives m (994 left), cm (94), xc (4), iv,
			// so mcmxciv.
			for (; number >= VALUES[i]; number -= VALUES[i])
				sb.append(NUMERALS[i]);
		}
		return sb.toString();
	}
}
