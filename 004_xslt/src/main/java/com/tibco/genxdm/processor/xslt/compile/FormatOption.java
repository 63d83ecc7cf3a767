package com.tibco.genxdm.processor.xslt.compile;

/**
 * Set of Enum constants to represent current max option constants needed
 *
 **/
public enum FormatOption
{
	/**
	 * Constant order fixes ordinal() and values() order, so reordering changes both.
	 */
	FORMAT,
	LANG,
	LETTER_VALUE,
	ORDINAL,
	GROUPING_SEPARATOR,
	GROUPING_SIZE
};
