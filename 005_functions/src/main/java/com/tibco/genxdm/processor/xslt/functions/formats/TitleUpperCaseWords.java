/*
 * Gives number words in upper case by taking TitleCaseWords' output and upper-casing it, so the
 * words come from the same bundle.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class TitleUpperCaseWords 
	implements SectionNumberFormatter
{
	/**
	 * Stateless, so one shared instance is handed out to all callers.
	 */
	private static final SectionNumberFormatter SINGLETON = new TitleUpperCaseWords();

	private TitleUpperCaseWords()
	{
	}

	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}
	
	public String format(int number)
	{
		// Upper-cases the title-case words, using locale-independent case rules.
		return TitleCaseWords.getInstance().format(number).toUpperCase(java.util.Locale.ROOT);
	}
}
