/*
 * Implements current(): item returns the dynamic context's current item for a call with no
 * arguments and fails with XPST0017 otherwise, and evaluate wraps that item as a one-element
 * sequence.
 */
package com.tibco.genxdm.processor.xslt.functions.misc;

import javax.xml.namespace.QName;

import org.genxdm.processor.xpath.v20.err.XPST0017;
import org.genxdm.processor.xpath.v20.shared.util.UnaryIterable;
import org.genxdm.processor.xpath.v20.widget.AbstractItemSetFunction;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;

/**
 * 
 * <pre>
 * fn:current() as item()
 * </pre>
 * 
 */
public final class CurrentFunction extends AbstractItemSetFunction
{

    public CurrentFunction(final QName name, final Expr[] args)
    {
        super(name, args);
    }

    public <N, A> Item<N, A> item(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> pcx) throws ExprException
    {
        if (0 == m_args.length)
        {
            return dynEnv.getCurrentItem();
        }
        else
        {
            throw new XPST0017(m_name, m_args.length);
        }
    }

    public <N, A> ItemIterable<N, A> evaluate(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> pcx) throws ExprException
    {
        // Going through item means the arity check runs here too, so a call with arguments fails
        // before any wrapping.
        final Item<N, A> item = this.item(focus, dynEnv, pcx);
        // Atoms and nodes are each wrapped in the matching single-element iterable; a null item,
        // or one that is neither atom nor node, gives null instead of an empty sequence.
        if (item != null && item.isAtom())
        {
            return new ItemIterable.AtomIterable<N, A>(new UnaryIterable<A>(item.atom()));
        }
        else if (item != null && item.isNode())
        {
            return new ItemIterable.NodeIterable<N, A>(new UnaryIterable<N>(item.node()));
        }
        return null;
    }
}
