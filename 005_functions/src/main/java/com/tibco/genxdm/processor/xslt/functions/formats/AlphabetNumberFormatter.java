/*
 * Writes a positive number as letters from the given alphabet in bijective base-N, where there is
 * no zero letter; zero and negative numbers come back as plain decimal.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class AlphabetNumberFormatter
	implements SectionNumberFormatter
{
	private final String m_alphabet;

	public AlphabetNumberFormatter(String alphabet)
	{
		m_alphabet = alphabet;
	}
	
	public String format(int number)
	{
		if (number <= 0)
		{
			return Integer.toString(number);
		}
		final int range = m_alphabet.length();
		final char last = m_alphabet.charAt((number - 1) % range);
		// For example, with a to z, 28 takes index 27 % 26 = 1 ('b') and then recurses on 27 / 26
		// = 1 ('a'), giving "ab".
		if (number > range)
		{
			return new StringBuilder().append(format((number - 1) / range)).append(last).toString();
		}
		else
		{
			return new StringBuilder(1).append(last).toString();
		}
	}
}
