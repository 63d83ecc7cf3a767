package com.tibco.genxdm.processor.xslt.functions.misc;

import com.tibco.genxdm.processor.xslt.functions.UnparsedTextFunction;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractBooleanTypeFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * <pre>
 * fn:unparsed-text-available(
 *         $href as xs:string?
 *       ) as xs:boolean
 * </pre>
 * 
 * <pre>
 * fn:unparsed-text-available(
 *         $href as xs:string?, 
 *         $encoding as xs:string
 *       ) as xs:boolean
 * </pre>
 * 
 */
public final class UnparsedTextAvailableFunction extends AbstractBooleanTypeFunction
{

    public UnparsedTextAvailableFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    @Override
    public <N, A> boolean booleanFunction(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        // Availability is tested by reading the text through a fresh UnparsedTextFunction with the
        // same name and arguments, which accepts both arities.
        try
        {
            final UnparsedTextFunction unparsedText = new UnparsedTextFunction(m_name, m_args);
            final String contents = unparsedText.stringValue(focus, env, tcx);
            // Only a null result counts as unavailable; any content, even an empty string, counts
            // as available.
            if (null == contents)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (XPST0017 x)
        {
            // an invalid argument count is passed on to the caller
            throw x;
        }
        catch (ExprException e)
        {
            // a resource that cannot be read (or decoded) is not available
            return false;
        }
    }

}
