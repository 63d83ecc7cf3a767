/*
 * Writes a number as digits in the base given by the digit string's length, pads it on the left to
 * the picture's length, and then inserts grouping separators.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

final class Digits 
	implements SectionNumberFormatter
{
	private final String m_digits;
	private final String m_picture;
	private final String m_groupingSeparator;
	private final Integer m_groupingSize;

	public Digits(String digits, String picture, String groupingSeparator, Integer groupingSize)
	{
		m_digits = digits;
		m_picture = picture;
		m_groupingSeparator = groupingSeparator;
		m_groupingSize = groupingSize;
	}

	public String format(int number)
	{
		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();
		final int base = m_digits.length();
		String s = "";
		int n = number;
		// Repeated division adds one digit per step to the front, so 0 and negative numbers give
		// no digits and the result is only padding.
		while(n > 0)
		{
			s = new StringBuilder().append(m_digits.charAt(n % base)).append(s).toString();
			n = n / base;
		}
		// pad with the zero digit up to the picture's width
		for(int i = 0; i < ((m_picture.length()) - s.length()); i++)
		{
			temp.append(m_digits.charAt(0));
		}
		temp.append(s);
		
		// A null or non-positive grouping size returns the padded digits without grouping.
		if (m_groupingSize == null || m_groupingSize.intValue() <= 0)
			return temp.toString();
		
		for (int i = 0; i < temp.length(); i++)
		{
			// This counts from the right, so "1234" with size 3 gets a separator before index 1,
			// giving "1,234"; a null separator adds none.
			if (i != 0 && (temp.length() - i) % m_groupingSize.intValue() == 0 && m_groupingSeparator != null)
				sb.append(m_groupingSeparator);
			sb.append(temp.charAt(i));
		}
		
		return sb.toString();
	}
}
