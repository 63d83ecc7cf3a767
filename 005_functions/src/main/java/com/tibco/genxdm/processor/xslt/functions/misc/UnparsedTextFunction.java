/*
 * Reads a whole resource as a string for a function taking an href and an optional encoding. The
 * href is resolved against the dynamic context's base URI when there is one, and the stream is
 * decoded with the given charset or else the platform default. Each failure maps to an error code:
 * XTDE1170 for a bad URL, XTDE1190 for an unknown encoding, FODC0002 for any other I/O failure.
 */
package com.tibco.genxdm.processor.xslt.functions.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractStringTypeFunction;
import org.genxdm.processor.xpath.v20.widget.XArgumentWidget;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public final class UnparsedTextFunction extends AbstractStringTypeFunction
{
	public UnparsedTextFunction(final QName name, final Expr[] args)
	{
		super(name, args);
	}

	public <N, A> String stringValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
	{
		if (m_args.length == 1)
		{
			final String href = XArgumentWidget.stringValue(true, m_args, 0, focus, env, tcx);
			if (href != null)
			{
				// A null href gives a null result with no I/O, and the second branch then skips
				// evaluating the encoding argument.
				return getUnparsedTextAsString(href, env.getBaseURI(), null);
			}
			return null;
		}
		else if (m_args.length == 2)
		{
			final String href = XArgumentWidget.stringValue(true, m_args, 0, focus, env, tcx);
			if (href != null)
			{
				final String encoding = XArgumentWidget.stringValue(true, m_args, 1, focus, env, tcx);
				// A null encoding falls back to the platform default charset, just like the
				// one-argument form.
				return getUnparsedTextAsString(href, env.getBaseURI(), encoding);
			}
			return null;
		}
		else
		{
			throw new XPST0017(m_name, m_args.length);
		}
	}

	private <N, A> java.lang.String getUnparsedTextAsString(String href, java.net.URI baseURI, String charsetName) throws ExprException
	{
		URL url;
		// Without a base URI the href must itself be an absolute URL, or it fails as XTDE1170.
		if (null == baseURI)
		{
			try
			{
				url = new URL(href);
			}
			catch (MalformedURLException e)
			{
				throw new ConcreteErrException(e,Err.XTDE1170);
			}
		}
		else
		{
			try
			{
				url = new URL(baseURI.toURL(), href);
			}
			catch (MalformedURLException e)
			{
				throw new ConcreteErrException(e,Err.XTDE1170);
			}
		}
		InputStream is = null;
		try
		{
			is = url.openStream();
			BufferedReader reader;
			if (charsetName != null)
			{
				reader = new BufferedReader(new InputStreamReader(is, charsetName));
			}
			else
			{
				reader = new BufferedReader(new InputStreamReader(is));
			}
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[2048];
			while (true)
			{
				// The text is copied in chunks of up to 2048 chars until read returns -1, so an
				// empty resource gives an empty string.
				int charsRead = reader.read(buffer, 0, buffer.length);
				if (charsRead < 0)
				{
					return sb.toString();
				}
				sb.append(buffer, 0, charsRead);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// This catch must come before the IOException catch because
			// UnsupportedEncodingException is a subclass of it.
			throw new ConcreteErrException(e, Err.XTDE1190);
		}
		catch (IOException e)
		{
			throw new ConcreteErrException(e,Err.FODC0002);
		}
		finally
		{
			// The null check covers a failure in openStream, where there is no stream to close.
			// Errors on close are dropped so they cannot replace the result or the first error.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
	}
}
