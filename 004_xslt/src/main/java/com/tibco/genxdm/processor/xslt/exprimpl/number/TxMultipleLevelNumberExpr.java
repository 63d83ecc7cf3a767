/*
 * Builds a hierarchical place marker such as 2, 3. It collects the ancestor-or-self nodes that
 * match count, stopping at the first node that matches from. It then numbers each collected node
 * by its position among its matching siblings.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.xqpattern.PatternExprFactory;

import java.util.ArrayList;
import java.util.List;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.expr.itr.IterableFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.match.PatternExpr;

public final class TxMultipleLevelNumberExpr extends TxAbstractLevelNumberExpr
{
    public TxMultipleLevelNumberExpr(final Expr select, final PatternExpr count, final PatternExpr from, final PlaceMarkerFormatterTemplate formatter)
    {
        super(select, count, from, formatter);
    }

    @Override
    protected <N, A> List<A> getPlaceMarker(final N node, PatternExpr count, final PatternExpr from, final DynamicContext<N, A> env,
            final TypedContext<N, A> pcx) throws ExprException
    {
        final Model<N> model = pcx.getModel();
        final IterableFocus<N, A> focus = new IterableFocus<N, A>(model.getAncestorOrSelfAxis(node));

        if (focus.hasNext() && count == null)
        {
            count = new PatternExprFactory<N, A>().createNodeKindAndNamePattern(model.getNodeKind(node), model.getNamespaceURI(node), model.getLocalName(node));
        }

        // Only nodes visited before a from match are kept, and the from node itself is never
        // collected.
        final ArrayList<N> nodes = new ArrayList<N>();
        while (focus.hasNext())
        {
            final N ancestor = focus.next();
            if (from.matches(focus, env, pcx))
            {
                break;
            }
            else if (count.matches(focus, env, pcx))
            {
                nodes.add(ancestor);
            }
        }

        final ArrayList<A> numbers = new ArrayList<A>();
		final AtomBridge<A> atomBridge = pcx.getAtomBridge();
        // Walks the collected nodes from last to first, so the node collected last opens the list.
        // If the node collected first is third among its matching siblings and the next one
        // collected is second, the result is 2, 3.
        for (int i = nodes.size() - 1; i >= 0; i--)
        {
			numbers.add(atomBridge.createInt(1 + getNumberOfPrecedingSiblings(nodes.get(i), count, env, pcx)));
        }
        return numbers;
    }
}
