/*
 * Formats a number for XSLT format-number by applying the picture as a localized DecimalFormat
 * pattern with US symbols. It accepts exactly two arguments.
 */
package com.tibco.genxdm.processor.xslt.functions.formatting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public final class FormatNumberFunction
	extends AbstractStringTypeFunction
{
	public FormatNumberFunction(QName name, Expr[] args)
	{
		super(name, args);
	}

	public <N, A> String stringValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	throws ExprException
	{
		
		if (m_args.length == 2)
		{
			// The value is evaluated as a double, so NaN and infinities reach the formatter.
			final double value = XArgumentWidget.doubleValue(true, m_args, 0, focus, env, tcx);
			final String format = XArgumentWidget.stringValue(true, m_args, 1, focus, env, tcx);
			
		 	// US symbols fix '.' as the decimal point and ',' as the grouping character, whatever
		 	// the JVM locale.
		 	DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		 	// XSLT's default decimal-format writes infinity as "Infinity", not the JDK's sign.
		 	dfs.setInfinity("Infinity");
			// The default pattern comes from the default locale, but the next line replaces its
			// symbols.
			DecimalFormat formatter = new DecimalFormat();
			formatter.setDecimalFormatSymbols(dfs);
			
			// A null picture leaves the default pattern in place.
			if (format != null)
				try
				{
					// The picture is read with the symbols set above; for example, "#,##0.00"
					// formats 1234.5 as "1,234.50".
					formatter.applyLocalizedPattern(format);
				}
				catch(IllegalArgumentException e)
				{
					// An invalid pattern is reported as the XPath error FOER0000.
					throw new ConcreteErrException(Err.FOER0000);
				}
	
			return formatter.format(value);
		}
		else
			throw new UnsupportedOperationException("DecimalFormat name argument not supported for xsl:format-number funtion.");
	}
}
