/*
 * Gives upper-case Roman numerals by taking RomanLowerCase's output and converting its case, so it
 * holds no numeral logic of its own.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class RomanUpperCase 
	implements SectionNumberFormatter
{
	/**
	 * Stateless, so one shared instance serves every caller.
	 */
	private static final SectionNumberFormatter SINGLETON = new RomanUpperCase(); 

	private RomanUpperCase()
	{
	}

	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}
	
	public String format(int number)
	{
		 // Upper-cases the lower-case Roman result, using locale-neutral case rules.
		 return RomanLowerCase.getInstance().format(number).toUpperCase(java.util.Locale.ROOT);
	}
}
