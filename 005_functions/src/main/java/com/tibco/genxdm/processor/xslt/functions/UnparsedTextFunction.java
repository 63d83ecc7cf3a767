/*
 * Reads a whole resource into one string. stringValue checks the argument count and evaluates the
 * href, plus an optional encoding. It passes them, with the dynamic context's base URI, to
 * getUnparsedTextAsString, which resolves the URL, decodes the stream and returns all of its
 * characters. A null href returns null without any I/O. Resolution, encoding and read failures all
 * surface as FOER0000, and some of them carry an XTDE1170 or XTDE1190 cause.
 */
package com.tibco.genxdm.processor.xslt.functions;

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
    public UnparsedTextFunction(QName name, Expr[] args)
    {
        super(name, args);
    }

    public <N, A> String stringValue(Focus<N, A> focus, DynamicContext<N, A> dcx, TypedContext<N, A> tcx) throws ExprException
    {

        // With one argument the encoding is passed as null, so the reader decodes as UTF-8.
        if (m_args.length == 1)
        {
            String hrefStr = XArgumentWidget.stringValue(true, m_args, 0, focus, dcx, tcx);
            if (hrefStr != null)
            {
                URI base = dcx.getBaseURI();
                String value = getUnparsedTextAsString(hrefStr, base, (String)null);
                return value;
            }
            return null;
        }

        if (m_args.length == 2)
        {
            String hrefStr = XArgumentWidget.stringValue(true, m_args, 0, focus, dcx, tcx);

            if (hrefStr != null)
            {
                URI base = dcx.getBaseURI();

                // The encoding is evaluated only once the href is non-null, and a null result here
                // also falls back to UTF-8.
                String encodingStr = XArgumentWidget.stringValue(true, m_args, 1, focus, dcx, tcx);

                String value = getUnparsedTextAsString(hrefStr, base, encodingStr);
                return value;
            }
            return null;
        }

        // Zero arguments, or three or more, reach this line.
        throw new XPST0017(m_name, m_args.length);
    }

    /**
     * Retrieve the text contents of a resource given href and encoding.
     * If base is null, then baseuri value in dcx is null. Then the href value becomes an 
     * absolute URL. So we will use this absolute URL to create the URL object
     * @param hrefString The IRI input by user
     * @param base The base IRI
     * @param encodingString The encoding used
     * @return the text contents of the resource
     * @throws ConcreteErrException
     */
    private <N, A> String getUnparsedTextAsString(String hrefString, URI base, String encodingString) throws ExprException
    {
        // Absolute IRI
        URL hrefURL = null;
        // Without a base URI the href must already be absolute, so a relative href such as
        // data.txt has no protocol and fails as malformed.
        if (base == null)
        {
            try
            {
                hrefURL = new URL(hrefString);
            }
            catch (MalformedURLException ex)
            {
                // The XTDE1170 error is kept as the cause of the FOER0000 that is thrown.
                ConcreteErrException lexErr = new ConcreteErrException(ex, Err.XTDE1170);
                throw new ConcreteErrException(lexErr, Err.FOER0000);
            }
        }
        else
        {
            try
            {
                hrefURL = new URL(base.toURL(), hrefString);
            }
            catch (MalformedURLException ex)
            {
                ConcreteErrException lexErr = new ConcreteErrException(ex, Err.XTDE1170);
                throw new ConcreteErrException(lexErr, Err.FOER0000);
            }

        }

        InputStream in = null;
        try
        {
            in = hrefURL.openStream();
            // Without an encoding, fall back to UTF-8.
            BufferedReader r = new BufferedReader(new InputStreamReader(in, encodingString != null ? encodingString : "UTF-8"));

            StringBuilder retVal = new StringBuilder();
            final char chars[] = new char[2048];
            while (true)
            {
                // Each read fills at most 2048 chars, so a 5000-char resource takes reads of 2048,
                // 2048 and 904 before -1 ends the loop.
                int charsRead = r.read(chars, 0, chars.length);
                if (charsRead < 0)
                    break;
                retVal.append(chars, 0, charsRead);
            }
            return retVal.toString();

        }
        catch (UnsupportedEncodingException e)
        {
            // This catch must stay before the IOException catch, because
            // UnsupportedEncodingException is a subclass of it and would otherwise lose its
            // XTDE1190 cause.
            ConcreteErrException err = new ConcreteErrException(e, Err.XTDE1190);
            throw new ConcreteErrException(err, Err.FOER0000);
        }
        catch (IOException e)
        {
            // Any other I/O failure, such as a missing resource, becomes a bare FOER0000 that
            // keeps no cause.
            ConcreteErrException err = new ConcreteErrException(Err.FOER0000);
            throw err;
        }
        finally
        {
            // The stream is closed on every path, and a close failure is ignored so it cannot
            // replace the returned text or the thrown error.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

}
