package com.tibco.genxdm.processor.xslt.functions.formats;

/**
 * Renders an integer in one numbering style. Implementations here are shared singletons.
 */
public interface SectionNumberFormatter
{
	/**
	 * Formats the given number.
	 * 
	 * @param number	The number to format.
	 * @return	The formatted number.
	 */
	String format(int number);
}
