/*
 * Implements an XPath function that never yields items. One argument makes evaluation fail with a
 * dynamic FOER0000 error, and any other argument count fails with XPST0017, which carries the
 * function name and arity.
 */
package com.tibco.genxdm.processor.xslt.functions;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.widget.AbstractItemSetFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

public final class UnparsedEntityPublicIdFunction extends AbstractItemSetFunction
{
    public UnparsedEntityPublicIdFunction(QName name, Expr[] args)
    {
        super(name, args);
    }

    public <N, A> ItemIterable<N, A> evaluate(Focus<N, A> focus, DynamicContext<N, A> dcx, TypedContext<N, A> tcx) throws ExprException
    {
        if (m_args.length == 1)
        {
            throw new ConcreteErrException(Err.FOER0000);
        }
        else
        {
            // Every argument count other than one is reported here as an unsupported signature,
            // including zero and two.
            throw new XPST0017(m_name, m_args.length);
        }
    }
}
