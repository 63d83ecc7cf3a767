/*
 * Numbers one node, the first on its ancestor-or-self axis that matches count, by its 1-based
 * position among the preceding siblings that match the same pattern. Without a count pattern the
 * node itself is numbered and from is not consulted.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.xqpattern.PatternExprFactory;

import java.util.Collections;
import java.util.List;

import org.genxdm.Model;
import org.genxdm.NodeKind;
import org.genxdm.processor.xpath.v20.expr.itr.IterableFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.match.PatternExpr;

public final class TxSingleLevelNumberExpr extends TxAbstractLevelNumberExpr
{
    public TxSingleLevelNumberExpr(final Expr select, final PatternExpr count, final PatternExpr from, final PlaceMarkerFormatterTemplate formatter)
    {
        super(select, count, from, formatter);
    }

    @Override
    protected <N, A> List<A> getPlaceMarker(final N node, PatternExpr count, final PatternExpr from, final DynamicContext<N, A> env,
            final TypedContext<N, A> pcx) throws ExprException
    {
        final Model<N> model = pcx.getModel();
        final IterableFocus<N, A> focus = new IterableFocus<N, A>(model.getAncestorOrSelfAxis(node));
        N target = null;

        if (count != null)
        {
            while (focus.hasNext())
            {
                final N ancestor = focus.next();
                // count is tested before from, so a node that matches both is still chosen.
                // Reaching a from match first, or exhausting the axis, leaves target null.
                if (count.matches(focus, env, pcx))
                {
                    target = ancestor;
                    break;
                }
                else if (from.matches(focus, env, pcx))
                {
                    break;
                }
            }
        }
        else
        {
            target = node;

            final PatternExprFactory<N, A> pFactory = new PatternExprFactory<N, A>();

            final NodeKind nodeKind = model.getNodeKind(node);
            // The default pattern matches by kind and name for elements and attributes, but by
            // kind alone for other nodes. A text node therefore counts all of its preceding text
            // siblings.
            switch (nodeKind)
            {
            case ELEMENT:
            case ATTRIBUTE:
            {
                count = pFactory.createNodeKindAndNamePattern(model.getNodeKind(node), model.getNamespaceURI(node), model.getLocalName(node));
            }
                break;
            default:
                count = pFactory.createNodeKindPattern(model.getNodeKind(node));
            }
        }

        // A target with two matching preceding siblings yields 3. No target yields an empty list,
        // so nothing is formatted.
        if (target != null)
        {
			final AtomBridge<A> atomBridge = pcx.getAtomBridge();
			return ((AtomBridge) atomBridge).wrapAtom(atomBridge.createInteger(1 + getNumberOfPrecedingSiblings(target, count, env, pcx)));
        }
        else
        {
            return Collections.emptyList();
        }
    }
}
