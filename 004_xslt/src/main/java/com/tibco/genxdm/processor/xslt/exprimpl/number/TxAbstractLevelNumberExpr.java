/*
 * Shared base for level-based numbering: it chooses the node to number, asks a subclass for the
 * list of integer place markers, and passes that list to the inherited formatter. Subclasses
 * implement getPlaceMarker with the count and from patterns stored here. They may call
 * getNumberOfPrecedingSiblings to rank a node among its siblings. When no node is chosen, the
 * output is empty and no pattern is evaluated.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.xqpattern.PatternExprFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.expr.itr.IterableFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.xpath.v20.err.ConcreteErrException;
import org.genxdm.xpath.v20.err.Err;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

public abstract class TxAbstractLevelNumberExpr extends TxAbstractNumberExpr
{
    private final Expr m_select;
    private final PatternExpr m_count;
    private final PatternExpr m_from;

    public TxAbstractLevelNumberExpr(final Expr select, final PatternExpr count, final PatternExpr from, final PlaceMarkerFormatterTemplate formatter)
    {
        super(formatter);
        m_select = select;
        m_count = count;
        m_from = from;
    }

    /**
     * Returns the integer atoms for node. count may be null, and the implementations here then
     * build a default pattern from the node itself.
     */
    protected abstract <N, A> List<A> getPlaceMarker(N node, PatternExpr count, PatternExpr from, DynamicContext<N, A> env, TypedContext<N, A> tcx)
            throws ExprException;

    @Override
    protected <N, A> List<? extends A> textValue(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
            throws ExprException
    {
        final N node = getSelectedNode(focus, env, tcx);
        if (node != null)
        {
            final List<? extends A> placeMarker = getPlaceMarker(node, m_count, m_from, env, tcx);
            return formatPlaceMarker(placeMarker, focus, env, tcx);
        }
        else
        {
            return Collections.emptyList();
        }
    }

    /**
     * With a select expression, the result must be exactly one node, and both an empty result and
     * a second node raise XTTE1000. Without select, the context item is used if it is a node. An
     * atomic context item gives null, which textValue turns into an empty result.
     */
    private <N, A> N getSelectedNode(final Focus<N, A> focus, final DynamicContext<N, A> env, final TypedContext<N, A> tcx) throws ExprException
    {
        if (m_select != null)
        {
            final Iterator<N> nodes = m_select.nodeSet(focus, env, tcx).iterator();
            if (nodes.hasNext())
            {
                final N node = nodes.next();
                if (!nodes.hasNext())
                {
                    return node;
                }
            }

            throw new ConcreteErrException(Err.XTTE1000);
        }
        else
        {
            final Item<N, A> item = focus.getContextItem();
            if (item.isNode())
            {
                return item.node();
            }
        }
        return null;
    }

    /**
     * Counts the preceding siblings of node that match count, so a node with three earlier
     * siblings of which two match gets 2; callers add 1 to get its position. When count is null, a
     * pattern for the node's own kind and name is built only if a sibling exists, so a first child
     * returns 0 without one.
     */
    protected static <N, A> int getNumberOfPrecedingSiblings(final N node, PatternExpr count, final DynamicContext<N, A> env, final TypedContext<N, A> tcx)
            throws ExprException
    {
        final Model<N> model = tcx.getModel();
        int number = 0;
        final IterableFocus<N, A> focus = new IterableFocus<N, A>(model.getPrecedingSiblingAxis(node));
        if (focus.hasNext() && count == null)
        {
            count = new PatternExprFactory<N, A>().createNodeKindAndNamePattern(model.getNodeKind(node), model.getNamespaceURI(node), model
                    .getLocalName(node));
        }
        while (focus.hasNext())
        {
            focus.next();
            if (count.matches(focus, env, tcx))
            {
                number++;
            }
        }
        return number;
    }
}
