/*
 * Parses one variable marker of a date/time picture string and formats a date/time atom for it.
 * The static parse reads the marker's specifier character, its presentation style, an optional T/t
 * or O/o modifier and an optional width range, and stores them in an immutable instance. format
 * then reads fields from the atom through the AtomBridge, or from a Calendar built by
 * GregorianSupport, and dispatches on the specifier. Numbers, names, AM/PM strings, time zones and
 * fractional seconds are padded to m_min and in some cases cut to m_max. parse must be called
 * first, since the constructor is private.
 */
package com.tibco.genxdm.processor.xslt.functions.picture.formatting;

import com.tibco.genxdm.processor.xslt.functions.formats.DefaultSectionNumberFormatterFactory;
import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatter;
import com.tibco.genxdm.processor.xslt.functions.formats.SectionNumberFormatterFactory;
import com.tibco.genxdm.processor.xslt.functions.picture.VariableMarkerSyntaxWrapException;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.genxdm.processor.xpath.v20.common.helpers.GregorianSupport;
import org.genxdm.processor.xpath.v20.datatype.CalendarEra;
import org.genxdm.processor.xpath.v20.datatype.CalendarYear;
import org.genxdm.typed.types.AtomBridge;

final class FormatDatesAndTimesVariableMarker<A>
{
  /**
   * Turns a marker such as "Y0001" into an instance: the specifier is 'Y', the style is "0001",
   * three leading zeros give minWidth 4, and maxWidth becomes 4 because minWidth exceeds 1. An
   * empty marker throws IllegalArgumentException, as does any failure while reading the width
   * range.
   */
  public static <A> FormatDatesAndTimesVariableMarker<A> parse(final String marker,
                                                               final AtomBridge<A> atomBridge)
    throws VariableMarkerSyntaxWrapException
  {
    if (marker.length() > 0)
    {
      char specifier = marker.charAt(0);

      // The style scan starts after the specifier and stops at the first character that is not a
      // modifier, so the result is never null.
      String style = getStyle(marker);

      boolean traditional = false;

      boolean ordinal = false;

      int minWidth = getMinWidthFromStyle(style);

      // A style with no leading zeros gives minWidth 1, and maxWidth then defaults to 100.
      int maxWidth = minWidth > 1 ? minWidth : 100;
      
      // Day-of-year values reach three digits, so 'd' gets a maximum width of at least 3.
      if (specifier == 'd' && maxWidth < 3){
    	  maxWidth = 3;
      }
      // Minutes and seconds are zero-padded to two places by default, so "m" alone formats 7 as
      // "07".
      if ((specifier == 'm' || specifier == 's') && minWidth < 2){
    	  minWidth = 2;
      }

      // sort out second modifier here
      if (style != null && style.length() > 0 && marker.length() > style.length() + 1)
      {
        // The character right after the style can carry a second modifier; for "D1o" the style is
        // "1" and index 2 holds 'o', which sets ordinal.
        char possibleSecModifier = marker.charAt(style.length() + 1);
        switch (possibleSecModifier)
        {
          case 'T':
          case 't':
          {
            // traditional formats are only valid for formatNumber replacements
            // but we are not told which marker is being parsed so store it anyway
            traditional = true;
            break;
          }
          case 'O':
          case 'o':
          {
            ordinal = true;
            break;
          }
        }
      }
            
      // A width range follows a comma as "min" or "min-max". For "MNn,3-3" the style is "Nn",
      // minStr is "3" and maxStr is "3", so both widths become 3.
      if (marker.indexOf(',') >  0) {
    	  String minStr = "";
    	  String maxStr = "";
    	  try {
    		  if (marker.indexOf('-') > 0) {
    			  minStr = marker.substring(marker.indexOf(',') + 1, marker.indexOf('-')).trim();
    			  maxStr = marker.substring(marker.indexOf('-') + 1).trim();
    			  // A "*" maximum means no limit and restores the default of 100 if the style gave
    			  // a smaller one.
    			  if (!maxStr.equals("*")) {
    				  maxWidth = Integer.parseInt(maxStr);
    			  } else if (maxWidth < 100 ) {
    				  // default for maxwidth when not specified.
    				  maxWidth = 100;
    			  }
    		  } else {
    			  minStr = marker.substring(marker.indexOf(',') + 1).trim();
    		  }
    		  // A "*" minimum lowers any style-derived minimum to 1.
    		  if (minStr.equals("*")) {
    			  if (minWidth > 1) {
    				  minWidth = 1;
    			  }
    		  } else {   			 
    			  minWidth = Integer.parseInt(minStr);
    		  }
    		  // Negative widths and a maximum below the minimum are rejected; those throws are
    		  // caught just below like a bad number.
    		  if (minWidth < 0 || maxWidth < 0) {
    			  throw new IllegalArgumentException();
    		  }
    		  if (maxWidth < minWidth) {
    			  throw new IllegalArgumentException();
    		  }    		  
    	  } catch (Exception e) {
              // Every failure in range parsing, including NumberFormatException from a non-numeric
              // width, leaves as a bare IllegalArgumentException.
              throw new IllegalArgumentException();
    	  }
      }

      return new FormatDatesAndTimesVariableMarker<A>(specifier, style, traditional, ordinal, minWidth, maxWidth, atomBridge);   
    }
    throw new IllegalArgumentException();
  }

  @SuppressWarnings("unchecked")
  public String format(final A value, final int implicitTimezoneInMinutes, final String language, final String country)
    throws VariableMarkerSyntaxWrapException
  {
    // The Calendar serves only the derived fields (day of year, day of week, week numbers); the
    // other specifiers read the atom directly.
    final Calendar calendar = GregorianSupport.getCalendar(value, implicitTimezoneInMinutes, this.atomBridge);

	// Hour and seconds are read before the dispatch for every specifier, not just the ones that
	// use them.
	final int hourOfDay = atomBridge.getHourOfDay(value);   
    final BigDecimal seconds = atomBridge.getSecondsAsBigDecimal(value);
    
    switch (m_specifier)
    {
      // month
      case 'M':
      {
    	int month = atomBridge.getMonth(value);
        // The month number goes through the month-name decoder, which applies only when the style
        // starts with 'n' or 'N'.
        return formatNumber(month,MonthNameDecoder.getInstance(),language,country);
      }
      // day of the month
      case 'D':
      {
    	int dayOfMonth = atomBridge.getDayOfMonth(value);
        return formatNumber(dayOfMonth, null, language, country);
      }
      case 'd':
        {
          final int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

          return formatNumber(dayOfYear, null, language, country);
        }
      // output the name of the day of the week
      case 'F':
      {
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return formatNumber(dayOfWeek, DayOfWeekNameDecoder.getInstance(), language, country);
      }
      case 'W':
      {
        final int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        return formatNumber(weekOfYear, null, language, country);
      }
      case 'w':
      {
        final int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        return formatNumber(weekOfMonth, null, language, country);
      }

      // The astronomical year is converted to a Gregorian year and era, and truncateYear keeps its
      // rightmost m_max digits. With marker "Y01" both widths are 2, so 2024 formats as "24".
      case 'Y':
      {
    	final CalendarYear aC = new CalendarYear(CalendarEra.ASTRONOMICAL, atomBridge.getYear(value));
    	switch (aC.getGregorianEra()) {
    	case GREGORIAN_AD:
    		return truncateYear(formatNumber(aC.getGregorianYear(), null, language, country));
    	case GREGORIAN_BC:
    		return truncateYear(formatNumber(-aC.getGregorianYear(), null, language, country));
    	}
    	throw new RuntimeException(aC.getGregorianEra().toString());
      }
      // The calendar marker always yields the literal "AD".
      case 'C':
      {
          return "AD";
      }
      case 'E':
      {
    	final CalendarYear aC = new CalendarYear(CalendarEra.ASTRONOMICAL, atomBridge.getYear(value));
        switch (aC.getGregorianEra()) {
        case GREGORIAN_AD:
        	return "AD";
        case GREGORIAN_BC:
        	return "BC";
        }
        throw new RuntimeException(aC.getGregorianEra().toString());
      }
      // am/pm indicator
      case 'P':
      {
        // Hours 0 to 11 count as AM; 12 onward count as PM.
        final boolean am = hourOfDay < 12;
        return formatAmPm(am,language);
      }
      // hour in 12 hour clock.
      case 'h':
      {
        // This maps 24-hour values onto a 1 to 12 clock: 13 gives 1, 0 gives 12, and 12 stays 12.
        if (hourOfDay > 12)
        {
          return formatNumber(hourOfDay - 12, null, language, country);
        }
        else if (hourOfDay == 0)
        {
          return formatNumber(12, null, language, country);
        }
        return formatNumber(hourOfDay, null, language, country);
      }
      // hour in 24 hour clock.
      case 'H':
      {
        return formatNumber(hourOfDay, null, language, country);
      }
      // minute
      case 'm':
      {
    	final int minute = atomBridge.getMinute(value);
        return formatNumber(minute, null, language, country);
      }
      // seconds
      case 's':
      {
        // intValue drops the fraction, so 59.9 seconds prints as 59.
        return formatNumber(seconds.intValue(), null, language, country);
      }
      // fractional seconds.
      case 'f':
      {
        return formatFractional(seconds);
      }

      // timezone (numeric or name)
      case 'Z':
      {
    	// Integer.MIN_VALUE marks an atom without a time zone, and this case then returns an empty
    	// string. Offsets are in minutes and are multiplied by 60000 to get milliseconds; for
    	// example, +330 minutes becomes 19800000.
    	final int offsetInMinutes = atomBridge.getGmtOffset(value);    	
    	String timeZoneString = null;
    	if (Integer.MIN_VALUE != offsetInMinutes) {
        	// Any style starting with 'n' or 'N' asks for a zone name; other styles give the
        	// numeric offset string.
        	if (m_style.toLowerCase().startsWith("n")){
        		String tzID = null;
        		// The loop prefers the first zone ID with that raw offset whose length fits within
        		// m_max.
        		for (String tz : TimeZone.getAvailableIDs(offsetInMinutes*60000)) {
        			if (tz != null && tz.length() <= m_max) {
        				tzID = tz;
        				break;
        			}
        		}
        		// If no ID is short enough, the first ID for the offset is used anyway, and its
        		// display name may still fit.
        		if (tzID == null && TimeZone.getAvailableIDs(offsetInMinutes*60000).length > 0) {
        			tzID = TimeZone.getAvailableIDs(offsetInMinutes*60000)[0];
        		}
        		if (tzID != null) {
        			TimeZone tz = TimeZone.getTimeZone(tzID);
        			if (tz != null) {
        				// Daylight time is judged at the atom's own instant, so the same zone can
        				// show its standard or its daylight name.
        				boolean daylightSavings = tz.inDaylightTime(javaDateFromXsDate(value));
        				Locale locale = new Locale(language, country);
						String longForm = tz.getDisplayName(daylightSavings, TimeZone.LONG, locale);
        				// The long display name is used when it fits in m_max; otherwise the short
        				// form is used, and it is not cut. "N" upper-cases the name, "n"
        				// lower-cases it, and mixed styles such as "Nn" leave it unchanged.
        				if (longForm.length() <= m_max) {
        					timeZoneString = m_style.equals("N") ? longForm.toUpperCase(Locale.ROOT) :
        									 m_style.equals("n") ? longForm.toLowerCase(Locale.ROOT) :
        										                   longForm;
        				} else {
        					String shortForm = tz.getDisplayName(daylightSavings, TimeZone.SHORT, locale);
        					timeZoneString = m_style.equals("N") ? shortForm.toUpperCase(Locale.ROOT) :
        									 m_style.equals("n") ? shortForm.toLowerCase(Locale.ROOT) :
        										                   shortForm;
        				}
        			} else {
        				tzID = null;
        			}
        		}
        		// When no named zone matches, UTC prints as "Z". Other offsets print numerically
        		// only when at least six characters are allowed; otherwise the result is empty.
        		if (tzID == null) {
        			if (offsetInMinutes == 0) {
        				timeZoneString = "Z";
        			} else if (m_max >= 6) {
        				timeZoneString = GregorianSupport.getTimeZoneString(offsetInMinutes*60000, false, true);
        			} else {
        				timeZoneString = "";
        			}
        		}
        		return padWithSpaces(timeZoneString);
        	} else {
        		return GregorianSupport.getTimeZoneString(offsetInMinutes*60000, false, true);
        	}
    	}
    	return "";
      }
      	
      // timezone (GMT)
      case 'z':
      {
    	// The 'z' specifier prefixes the numeric offset with "GMT" and ignores the style and
    	// widths.
    	final int offsetInMinutes = atomBridge.getGmtOffset(value);    	
    	if (Integer.MIN_VALUE != offsetInMinutes) {
          	final String timeZone = GregorianSupport.getTimeZoneString(offsetInMinutes*60000, false, true);
        	return "GMT".concat(timeZone);
    	}
    	return "";
      }
      default:
      {
        // Unknown specifiers surface only at format time, because parse accepts any first
        // character.
        throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + String.valueOf(m_specifier) + "\"."));
      }
    }
  }  

  /**
   * Produces m_min fraction digits, rounded half-up when the rounding does not carry into the
   * whole seconds, and then cut to m_max.
   */
  private String formatFractional(final BigDecimal secondsAndFraction)
  {
    String strval = secondsAndFraction.toPlainString();
    final int decimal = strval.indexOf('.');
    // The rounded value is computed for every branch but used only when the fraction already has
    // at least m_min digits.
    final BigDecimal scaledSeconds = secondsAndFraction.setScale(m_min, BigDecimal.ROUND_HALF_UP);
    final int currentScale = secondsAndFraction.scale();
    // A value with no decimal point gives m_min zeros; for example, 12 seconds with m_min 1 gives
    // "0".
    if (decimal < 0)
    {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < m_min; i++)
        sb.append('0');
      strval = sb.toString();
    }
    else if (m_min > currentScale)
    {
      // A fraction shorter than m_min is right-padded with zeros: 12.5 with m_min 3 gives "500".
      StringBuilder sb = new StringBuilder(strval.substring(decimal+1));
      for (int i = 0; i < m_min - currentScale; i++)
        sb.append('0');
      strval = sb.toString();
    }
    else
    {   	
      // The rounded text is used only when rounding leaves the whole-second part unchanged, which
      // keeps the decimal point at the index found earlier. For 12.345 with m_min 2 the result is
      // "35". For 59.996 rounding reaches 60.00, so the unrounded digits "99" are used.
      if ((scaledSeconds.intValue() - secondsAndFraction.intValue()) == 0) {
        // rounding kept the integral part, so use the rounded digits
        strval = scaledSeconds.toPlainString();    	
      }
      strval = strval.substring(decimal + 1,decimal + 1 + m_min);
  	}
    // m_max can cut the digits further; "12.345" with m_min 3 and m_max 2 gives "34".
    if (strval.length() > m_max) {
      return strval.substring(0,m_max);
    } else {
      return strval;
    }
  }

  /**
   * An empty formatted year is rejected, because cutting it to m_max characters would be
   * meaningless.
   */
  private String truncateYear(final String year) {
	if (year == null || year.isEmpty()) {
		throw new IllegalArgumentException();
	}
	if (year.length() > m_max) {
		return year.substring(year.length() - m_max);		
	} else {
		return year;
	}
  }
  
  /**
   * Formats a number by the style. An empty style gives zero-padded decimal digits. A name style
   * uses the decoder when one is supplied. Any other style goes to the section number formatter
   * with the traditional and ordinal flags.
   */
  private String formatNumber(final int integer, final NumberToName decoder, final String language, final String country)
  {  
    // A null letter value and a null ordinal tell the formatter factory that the modifier was
    // absent.
    final String letterVal = m_traditional ? "traditional" : null;
    final String ordinal = m_ordinal ? "yes" : null;    	
    if (m_style.length() == 0) {
        return padWithZeros(Integer.toString(integer));
    }
    String res;
    Locale locale = new Locale(language, country);
    // check for names.
    if (m_style.toLowerCase().startsWith("n"))
    {
      // Name padding is applied before the case change, so the padding spaces are unaffected by
      // it. "May" with m_min 5 gives "May  " and, under "N", "MAY  ".
      if (decoder != null)
      {
        // some specifiers have a clear name, if these specifiers occur in the picture string then
        // ignore any presentation modifiers, just decode the number returned by the specifier.
        String temp = padWithSpaces(decoder.getName(integer, m_min, m_max, locale));

        if (m_style.equals("N"))
        {
          res = temp.toUpperCase(Locale.ROOT);
        }
        else if (m_style.equals("n"))
        {
          res = temp.toLowerCase(Locale.ROOT);
        }
        else 
        {
          res = temp;
        }
      }
      else
      {
        // Specifiers that have no names, such as hours, fall back to zero-padded digits even under
        // an 'n' style.
        res = padWithZeros(Integer.toString(integer));
      }
    }
    else { 
      SectionNumberFormatterFactory fmtr = DefaultSectionNumberFormatterFactory.getInstance();

      // The style string itself, for example "i" or "A", selects the numbering, such as Roman
      // numerals or letters.
      SectionNumberFormatter nmf = fmtr.getSectionNumberFormatter(m_style, language, letterVal, ordinal, "", 0);
      if (nmf != null) {
    	// Formatter output is space-padded on the right, while the digit fallback is zero-padded
    	// on the left.
    	res = padWithSpaces(nmf.format(integer));
      } else {
        res = padWithZeros(Integer.toString(integer));      	
      }
    }      
    return res;
  }

  /**
   * AM/PM strings come from the JDK symbols for the language alone; the country is not used.
   */
  private String formatAmPm(final boolean am, final String language)
  {
    final DateFormatSymbols dfs = DateFormatSymbols.getInstance(new Locale(language)); 
    // Index 0 of the symbols holds the AM string and index 1 the PM string.
    final String strval = dfs.getAmPmStrings()[am ? 0 : 1];
    // A pure "N" or "n" style changes only the case and skips padding; every other style pads with
    // spaces.
    if ("N".equals(m_style)) 
      return strval.toUpperCase(Locale.ROOT);
    else if ("n".equals(m_style)) 
      return strval.toLowerCase(Locale.ROOT);
    else
      return padWithSpaces(strval);
  }

  /**
   * Left-pads with zeros up to m_min and never truncates: "7" with m_min 2 gives "07".
   */
  private String padWithZeros(String unpadded)
  {
    if (unpadded.length() < m_min)
    {
      final StringBuilder b = new StringBuilder();
      for (int i = unpadded.length(); i < m_min; i++)
        b.append("0");
      b.append(unpadded);
      return b.toString();
    }
    return unpadded;
  }
  
  /**
   * Right-pads with spaces up to m_min, so names stay left-aligned.
   */
  private String padWithSpaces(String unpadded)
  {
    if (unpadded.length() < m_min)
    {
      final StringBuilder b = new StringBuilder();
      b.append(unpadded);
      for (int i = unpadded.length(); i < m_min; i++)
        b.append(" ");
      return b.toString();
    }
    return unpadded;
  }
  
  /**
   * Builds the Date that decides daylight time for zone names. The time span since the epoch is
   * divided by 1000, and the result is passed to Date as milliseconds.
   */
  @SuppressWarnings("deprecation")
  private Date javaDateFromXsDate(final A atom)
  {  
    // by returning a Date, we should not have to worry about timeZone representations (its irrelevant)
    long millisSinceEpoch = GregorianSupport.getTimeSpanSinceEpoch(atom, this.atomBridge).divide(new BigDecimal(1000)).longValue();
    
    Date jdate = new Date(millisSinceEpoch);
        
    return jdate;
  }

  private FormatDatesAndTimesVariableMarker(final char specifier, final String style, final boolean traditional, final boolean ordinal,
                                            final int min, final int max, final AtomBridge<A> atomBridge)
  {
    m_specifier = specifier;
    m_style = style;
    m_traditional = traditional;
    m_ordinal = ordinal;
    m_min = min;
    m_max = max;
    this.atomBridge = atomBridge;
  }
  
  /**
   * Counts leading zeros plus one: "" and "1" give 1, "001" gives 3, and "N" gives 1.
   */
  private static int getMinWidthFromStyle(final String picture)
  {
    if (picture.isEmpty()) {
      return 1;
    } else {
      int min = 1;
      for (int index = 0; index < picture.length() && picture.charAt(index) == '0'; index++) {
    	  min++;
      }
      return min;
    }
  }

  /**
   * Scans the modifier after the specifier with a small state machine. Digits may be only 0 or 1
   * and may only follow other digits. 'n' may follow 'N' (giving "Nn"), and 'w' may follow 'W'
   * (giving "Ww"). A character in any other disallowed position throws, so "nn" and "N1" are
   * rejected.
   */
  private static String getStyle(final String marker)
    throws VariableMarkerSyntaxWrapException
  {
    int state = 0;
    final StringBuilder modifier = new StringBuilder();
    int i = 0;
    // The pre-increment skips index 0, which holds the specifier.
    while ((++i) < marker.length())
    {
      char ch = marker.charAt(i);

      // A digit such as '2' is not accepted here, so it ends the style rather than joining it.
      if (ch == '0' || ch == '1') // digits
      {
        switch(state)
        {
          case 0:
          case MODIFIER_DIGITS:
          {
            state = MODIFIER_DIGITS;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'n') // lower-case name
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_NAME_LOWER_CASE;
            modifier.append(ch);
            break;
          }
          case MODIFIER_NAME_UPPER_CASE:
          {
            state = MODIFIER_NAME_MIXED_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'N') // upper-case name
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_NAME_UPPER_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'a') // lower alphabet
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_LATIN_LOWER_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'A') // upper Alphabet
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_LATIN_UPPER_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'i') // Roman Numerals
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_ROMAN_LOWER_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'I') // Roman Numerals
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_ROMAN_UPPER_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'w') // Title-Case day, month names
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_TITLE_LOWER_CASE;
            modifier.append(ch);
            break;
          }
          // After 'W', further 'w' characters keep the mixed title state, so "Www" is accepted.
          case MODIFIER_TITLE_MIXED_CASE:
          {
            state = MODIFIER_TITLE_MIXED_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else if (ch == 'W') // Title-Case day, month names
      {
        switch(state)
        {
          case 0:
          {
            state = MODIFIER_TITLE_MIXED_CASE;
            modifier.append(ch);
            break;
          }
          default:
          {
            throw new VariableMarkerSyntaxWrapException(new IllegalArgumentException("Illegal specifier, \"" + marker + "\"."));
          }
        }
      }
      else
      {
        // the style ends at the first character that is not a modifier
        break;
      }
    }
    return modifier.toString();
  }
    
  /**
   * State values for the getStyle scan, where 0 means nothing has been read yet.
   */
  private static final int MODIFIER_NONE = 0; // No modifier
  private static final int MODIFIER_DIGITS = 1;// 1, 2, 3, 4, 5 ...
  private static final int MODIFIER_NAME_LOWER_CASE = 2; // names
  private static final int MODIFIER_NAME_UPPER_CASE = 3;
  private static final int MODIFIER_NAME_MIXED_CASE = 4; 
  private static final int MODIFIER_LATIN_LOWER_CASE = 5;// alphabetic
  private static final int MODIFIER_LATIN_UPPER_CASE = 6; 
  private static final int MODIFIER_ROMAN_LOWER_CASE = 7; // roman numerals
  private static final int MODIFIER_ROMAN_UPPER_CASE = 8;
  private static final int MODIFIER_TITLE_LOWER_CASE = 9;
  private static final int MODIFIER_TITLE_UPPER_CASE = 10;
  private static final int MODIFIER_TITLE_MIXED_CASE = 10;
  
  /**
   * The marker's first character, which selects the date or time field to output.
   */
  private final char m_specifier;
  /**
   * The presentation modifier text, possibly empty. Its first character and exact value choose
   * names, case, or a numbering format.
   */
  private final String m_style;
  private final boolean m_traditional;
  private final boolean m_ordinal;
  /**
   * Minimum output width, used for padding and as the fraction digit count for 'f'.
   */
  private final int m_min;
  /**
   * Maximum output width. It caps years, fractions and zone names and defaults to 100.
   */
  private final int m_max;
  private final AtomBridge<A> atomBridge;
}
