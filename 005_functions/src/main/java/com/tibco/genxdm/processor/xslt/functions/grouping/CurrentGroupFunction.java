/*
 * Implements current-group(): a call with no arguments returns the item sequence that the dynamic
 * context reports as the current group. A call with any other argument count fails with XPST0017
 * when evaluated.
 */
package com.tibco.genxdm.processor.xslt.functions.grouping;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractItemSetFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * 
 * <pre>
 * fn:current-group() as item()*
 * </pre>
 * 
 */
public final class CurrentGroupFunction extends AbstractItemSetFunction
{

    public CurrentGroupFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> host, final TypedContext<N, A> pcx)
            throws ExprException
    {
        if (0 == m_args.length)
        {
            return host.getCurrentGroup();
        }
        else
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    /**
     * Always false, because the result comes from the dynamic context of each evaluation rather
     * than from the arguments.
     */
    public boolean isConstant()
    {
        return false;
    }
}
