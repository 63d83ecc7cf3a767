/*
 * Implements a function that never returns a value. A one-argument call always raises FOER0000
 * saying unparsed entities are unsupported, and any other argument count raises the static
 * XPST0017 error.
 */
package com.tibco.genxdm.processor.xslt.functions.misc;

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
	public UnparsedEntityPublicIdFunction(final QName name, final Expr[] args)
	{
		super(name, args);
	}

	public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> host, final TypedContext<N, A> tcx) throws ExprException
	{
		// Only the argument count is checked, so the argument is never evaluated and none of its
		// errors can surface before FOER0000.
		if (m_args.length == 1)
		{
			throw new ConcreteErrException("Unparsed entities not supported.", Err.FOER0000);
		}
		else
		{
			throw new XPST0017(m_name, m_args.length);
		}
	}
}
