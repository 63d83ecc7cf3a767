/*
 * Maps the first character of an XSLT number format token to a formatter, using a single shared
 * factory instance.
 */
package com.tibco.genxdm.processor.xslt.functions.formats;

public final class DefaultSectionNumberFormatterFactory implements SectionNumberFormatterFactory
{
	private static SectionNumberFormatterFactory SINGLETON = new DefaultSectionNumberFormatterFactory();

	private DefaultSectionNumberFormatterFactory()
	{
	}
	
	public static SectionNumberFormatterFactory getInstance()
	{
		return SINGLETON;
	}

	public SectionNumberFormatter getSectionNumberFormatter(final String format, final String language, final String letterValue, final String ordinal, final String groupingSeparator, final Integer groupingSize)
	{
        // An empty format makes charAt throw StringIndexOutOfBoundsException, so callers must pass
        // at least one character.
        final char formchar = format.charAt(0);
        switch(formchar)
        {
            case '1':
            case '0':
            	// The whole token is the picture, so its length sets the minimum width; for
            	// example, "001" pads 7 to "007".
            	return new Digits("0123456789", format, groupingSeparator, groupingSize);

            case 'a':
            	return LatinLowerCase.getInstance();
            case 'A':
            	return LatinUpperCase.getInstance();

            case 'i':
            	return RomanLowerCase.getInstance();
            case 'I':
            	return RomanUpperCase.getInstance();

            case 'w':
            	return TitleLowerCaseWords.getInstance();
            case 'W':
                // Only the exact token "Ww" gets title case; "W" and any other token starting with
                // 'W' get upper-case words.
                if (format.equals("Ww"))
                {
                	return TitleCaseWords.getInstance();
                }
                else
                {
                	return TitleUpperCaseWords.getInstance();
                }

            default:
            {
            	// Unrecognised tokens return null, so callers must handle a missing formatter.
            	return null;
            }
        }
	}
}
