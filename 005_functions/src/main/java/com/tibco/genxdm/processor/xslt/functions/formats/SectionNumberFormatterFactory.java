/*
 * Contract for choosing a number formatter from a format token and its attributes.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

public interface SectionNumberFormatterFactory
{
	SectionNumberFormatter getSectionNumberFormatter(String format, String language, String letterValue, String ordinal, String groupingSeparator, Integer groupingSize);
}
