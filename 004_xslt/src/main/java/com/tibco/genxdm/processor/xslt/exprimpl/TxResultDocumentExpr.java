/*
 * Sends a template body's output to a separate character stream rather than the current result. It
 * resolves an href, asks the dynamic context for a Writer for that href relative to the base URI,
 * and streams the body through an adapter into a content writer on that Writer. Evaluation returns
 * null.
 */
package com.tibco.genxdm.processor.xslt.exprimpl;

import java.io.IOException;
import java.io.Writer;

import javax.xml.namespace.QName;

import org.genxdm.processor.output.ContentWriter;
import org.genxdm.processor.xpath.v20.widget.AbstractGxPullExpr;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ErrException;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.expressions.XPathSequenceHandler;

final public class TxResultDocumentExpr extends AbstractGxPullExpr
{
    private final Expr m_href;
    private final Expr m_templateBody;

    public TxResultDocumentExpr(final QName formatName, final Expr hrefExpr, final Expr templateBody)
    {
        m_href = hrefExpr;
        m_templateBody = templateBody;
    }

    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        final String href;

        // Without an href expression, the empty string is passed to getWriter.
        if (m_href != null)
        {
            href = m_href.stringFunction(focus, env, tcx);
        }
        else
        {
            href = "";
        }

        Writer writer = null;
        
        try
        {
            writer = env.getWriter(href, env.getBaseURI());
        }
        catch (final IOException x)
        {
            // Failure to open the writer is reported as the FOER0000 error.
            throw new ConcreteErrException(Err.FOER0000);
        }
        final ContentWriter contentWriter = new ContentWriter(writer);
        final AtomBridge<A> atomBridge = tcx.getAtomBridge();
        final XPathSequenceHandler<N, A> serializer = new SequenceHandler2ContentHandlerAdapter<N, A>(contentWriter, atomBridge);
        // A throwable from the body is held here rather than propagated at once, so that ending
        // the document and closing the writer still run; it is rethrown after that cleanup.
        Throwable thrown = null;
        try
        {
            serializer.startDocument(null, null);
            try
            {
                m_templateBody.stream(focus, env, tcx, serializer, tcx);
            }
            catch(final Throwable t)
            {
                thrown = t;
            }
            finally
            {
                try
                {
                    // An ErrException from ending the document is dropped, so the writer is still
                    // closed.
                    serializer.endDocument();
                }
                catch (final ErrException e)
                {
                }
                try
                {
                    writer.close();
                }
                catch (final IOException ioe)
                {
                    // A close failure becomes FOER0000 only when the body succeeded; when the body
                    // threw, its throwable takes precedence.
                    if (null == thrown)
                    {
                        throw new ConcreteErrException(Err.FOER0000);
                    }
                }
            }
        }
        catch (final ErrException x)
        {
            // An ErrException raised by startDocument is wrapped in a RuntimeException.
            throw new RuntimeException(x);
        }
        // After cleanup a held Error is rethrown as itself, and any other held throwable through a
        // cast to RuntimeException.
        if (thrown instanceof Error)
        {
            throw (Error) thrown;
        }
        if (thrown != null)
        {
            throw (RuntimeException) thrown;
        }
        return null;
    }
}
