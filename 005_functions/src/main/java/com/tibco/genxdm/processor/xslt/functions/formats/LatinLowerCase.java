/*
 * Formats numbers as lower-case Latin letters (a, b, ... z, aa, ...) through one shared
 * AlphabetNumberFormatter.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class LatinLowerCase implements SectionNumberFormatter
{
	private static final SectionNumberFormatter SINGLETON = new AlphabetNumberFormatter("abcdefghijklmnopqrstuvwxyz");

	private LatinLowerCase()
	{
	}
	
	/**
	 * This returns the AlphabetNumberFormatter itself, not a LatinLowerCase.
	 */
	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}
	
	public String format(int number)
	{
		return SINGLETON.format(number);
	}
}
