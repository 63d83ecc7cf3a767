/*
 * Evaluates argument 0 as a time and sends it to the shared Gregorian formatting path, which
 * requires at least a value and a picture.
 */
package com.tibco.genxdm.processor.xslt.functions.formatting;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public final class FormatTimeFunction
	extends AbstractFormatGregorianFunction
{
	public FormatTimeFunction(QName name, Expr[] arguments)
	{
		super(name, arguments);
	}

	public <N, A> String stringValue(Focus<N, A> focus, DynamicContext<N, A> env, TypedContext<N, A> tcx)
	throws ExprException
	{
		// Fewer than two arguments gives XPST0017, which carries the function name and the
		// argument count.
		if (m_args.length >= 2) 
		{
			// The time atom is cast unchecked to A, and an empty argument leads to an empty
			// string.
			A time = (A) XArgumentWidget.time(true, m_args, 0, focus, env, tcx);
			return dateOrTimeOrDateTimeStringValue(time, focus, env, tcx);
		}
		throw new XPST0017(m_name, m_args.length);
	}
}
