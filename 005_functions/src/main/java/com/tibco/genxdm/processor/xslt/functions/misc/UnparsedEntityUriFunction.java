package com.tibco.genxdm.processor.xslt.functions.misc;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * 
 * <pre>
 * fn:unparsed-entity-uri(
 *         $entityname as xs:string
 *       ) as xs:anyURI
 * </pre>
 * 
 * <pre>
 * The intention is that the URI form of the entity name can be used by XSLT applications as an identifier for the unparsed entity (that is,
 * literally an entity name). Note that two entity names may yield the same URI, indicating that the entities point to the same content.
 * </pre>
 */
public final class UnparsedEntityUriFunction extends AbstractAtomFunction
{
    public UnparsedEntityUriFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        final int argc = m_args.length;
        // Exactly one argument is required; any other count is XPST0017.
        if (1 == argc)
        {
            // TODO look up the entity, find its base uri, and resolve the supplied name relative to it
            try
            {
                // The result is built through the atom bridge so that it comes back as the model's
                // anyURI atom type A.
                return pcx.getAtomBridge().createURI(new URI("TODO"));
            }
            catch (URISyntaxException e)
            {
                // The URI text here is a fixed literal, so a syntax failure would be a programming
                // error rather than an expression error.
                throw new AssertionError(e);
            }
        }
        else
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }
}
