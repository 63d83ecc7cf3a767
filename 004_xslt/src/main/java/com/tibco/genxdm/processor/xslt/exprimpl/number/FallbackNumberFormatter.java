/*
 * Formats a section number as its plain decimal digits through one shared stateless instance, so
 * 42 becomes "42" and -7 becomes "-7".
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatter;

final class FallbackNumberFormatter implements SectionNumberFormatter
{
	private static final SectionNumberFormatter SINGLETON = new FallbackNumberFormatter();

	private FallbackNumberFormatter()
	{
	}

	public static SectionNumberFormatter getInstance()
	{
		return SINGLETON;
	}

	public String format(final int number)
	{
		return Integer.toString(number);
	}
}
