/*
 * Names an integer, such as a month number, in a locale within width bounds.
 */
package com.tibco.genxdm.processor.xslt.functions.picture.formatting;

import java.util.Locale;

interface NumberToName
{
  public static final String DEFAULT_LANGUAGE_CODE = "en";

  String getName(int integer, int min, int max, Locale locale);
}
