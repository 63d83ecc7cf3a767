/*
 * Gives number words in lower case by taking TitleCaseWords' output and lower-casing it.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class TitleLowerCaseWords 
	implements SectionNumberFormatter
{
	private static final SectionNumberFormatter SINGLETON = new TitleLowerCaseWords(); 

	private TitleLowerCaseWords()
	{
	}

	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}
	
	public String format(int number)
	{
		// Lower-cases the full title-case text, so every word comes out in lower case.
		return TitleCaseWords.getInstance().format(number).toLowerCase();
	}
}
