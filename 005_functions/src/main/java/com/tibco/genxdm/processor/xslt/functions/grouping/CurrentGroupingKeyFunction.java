/*
 * Implements current-grouping-key(): with no arguments it returns the single atom that the dynamic
 * context holds as the current group key, taken straight from the environment without conversion;
 * any argument count other than zero fails with XPST0017.
 */
package com.tibco.genxdm.processor.xslt.functions.grouping;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractAtomFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * <pre>
 * fn:current-grouping-key() as xs:anyAtomicType
 * </pre>
 */
public final class CurrentGroupingKeyFunction extends AbstractAtomFunction
{
    public CurrentGroupingKeyFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    public <N, A> A atom(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> pcx) throws ExprException
    {
        if (0 == m_args.length)
        {
            return env.getCurrentGroupKey();
        }
        else
        {
            // The error carries the function name and the count actually supplied, so a call such
            // as current-grouping-key(1) reports arity 1.
            throw new XPST0017(m_name, m_args.length);
        }
    }
}
