/*
 * Shared path for the date, time and dateTime formatting functions. Each subclass evaluates
 * argument 0 as its own value type and calls dateOrTimeOrDateTimeStringValue. That method reads
 * the picture from argument 1, the language from argument 2 and the country from argument 4. It
 * runs PictureParser over the picture with a FormatDatesAndTimesPictureHandler and returns the
 * text the handler builds up.
 */
package com.tibco.genxdm.processor.xslt.functions.formatting;

import com.tibco.genxdm.processor.xslt.functions.picture.PictureParser;
import com.tibco.genxdm.processor.xslt.functions.picture.PictureParserException;
import com.tibco.genxdm.processor.xslt.functions.picture.formatting.FormatDatesAndTimesPictureHandler;

import java.util.Locale;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

abstract class AbstractFormatGregorianFunction
	extends AbstractStringTypeFunction
{
	protected AbstractFormatGregorianFunction(QName name, Expr[] args)
	{
		super(name, args);
	}

	protected <N, A> String  dateOrTimeOrDateTimeStringValue(A dateOrTimeOrDateTime, Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	throws ExprException
	{
		// An empty value gives "" before the picture or any later argument is evaluated.
		if (dateOrTimeOrDateTime == null)
		{
			return "";
		}
		
		final String picture = XArgumentWidget.stringValue(true, m_args, 1, focus, env, tcx);
		String ret = formatGregorian(dateOrTimeOrDateTime, picture, getLanguage(focus, env, tcx), getCountry(focus, env, tcx), tcx.getAtomBridge(), env);

		return ret;
	}
	
	private <N, A> String formatGregorian(final A value, final String picture, final String language, final String country, final AtomBridge<A> atomBridge, 
										  final DynamicContext<N, A> host) 
	throws ExprException
	{
	    // The handler also receives the dynamic context's implicit time zone, so that time zone
	    // reaches the formatting of the value.
	    final FormatDatesAndTimesPictureHandler<A> handler = new FormatDatesAndTimesPictureHandler<A>(value, host.getImplicitTimeZone(), language, country, atomBridge);
		

	    try
		{
			// Square brackets are passed to the parser as the marker delimiters.
			PictureParser.parse(picture, '[', ']', handler);
		}
	    catch (final PictureParserException e)
		{
	    	// Any picture parse failure becomes FOER0000, and the parser exception is not carried
	    	// along.
	    	throw new ConcreteErrException(Err.FOER0000);
		}
		
		// The result exists only once parsing has finished feeding the handler.
		return handler.toString();
	}
	
	
	
	/**
	 * Takes the first two characters of argument 2, so "en-GB" gives "en". A missing, null or
	 * one-character argument falls back to the JVM default locale's language.
	 */
	private <N, A> String getLanguage(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	{
        if (m_args.length >= 3) 
		{
			String strval = XArgumentWidget.stringValue(true, m_args, 2, focus, env, tcx);
			if (strval != null && strval.length() >= 2) 
			{
				return strval.substring(0, 2);
			}
		} 
		return Locale.getDefault().getLanguage();				
	}
	
	/**
	 * Returns argument 3 unchanged when it is present and non-null, and "AD" otherwise.
	 */
	private <N, A> String getCalendar(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	{
        if (m_args.length >= 4)
		{
			String strval = XArgumentWidget.stringValue(true, m_args, 3, focus, env, tcx);
			if (strval != null) 
			{
				return strval;
			}
		}
		
		return "AD";
	}
	
	/**
	 * Takes the first two characters of argument 4, so "USA" gives "US". Otherwise it falls back
	 * to the JVM default locale's country.
	 */
	private <N, A> String getCountry(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	{
		if (m_args.length >= 5)
		{
			String strval = XArgumentWidget.stringValue(true, m_args, 4, focus, env, tcx);
			if (strval != null && strval.length() >= 2) 
			{
				return strval.substring(0, 2);
			}
		}
		
		return Locale.getDefault().getCountry();   
	}
}
