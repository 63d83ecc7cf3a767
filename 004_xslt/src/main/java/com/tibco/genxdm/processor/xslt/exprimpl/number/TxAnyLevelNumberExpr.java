/*
 * Numbers a node by counting the matching nodes drawn from its preceding and ancestor-or-self
 * axes, and produces a single integer place marker.
 */
package com.tibco.genxdm.processor.xslt.exprimpl.number;

import com.tibco.genxdm.processor.xslt.xqpattern.PatternExprFactory;

import java.util.List;

import org.genxdm.Model;
import org.genxdm.processor.xpath.v20.expr.itr.IterableFocus;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.types.AtomBridge;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.match.PatternExpr;

public final class TxAnyLevelNumberExpr extends TxAbstractLevelNumberExpr
{
    public TxAnyLevelNumberExpr(final Expr select, final PatternExpr count, final PatternExpr from, final PlaceMarkerFormatterTemplate formatter)
    {
        super(select, count, from, formatter);
    }

    /**
     * Joins the two axes into one iterable, and nodes are visited in the order UnionIterable
     * yields them.
     */
    private <N, A> Iterable<N> walkBackwards(N node, final Model<N> model)
    {
        return new UnionIterable<N, A>(model.getPrecedingAxis(node), model, model.getAncestorOrSelfAxis(node), model, false);
    }

    @Override
    protected <N, A> List<A> getPlaceMarker(final N node, PatternExpr count, final PatternExpr from, final DynamicContext<N, A> env,
            final TypedContext<N, A> pcx) throws ExprException
    {
        int number = 0;

        final Model<N> model = pcx.getModel();
        final IterableFocus<N, A> focus = new IterableFocus<N, A>(walkBackwards(node, model));

        // The default count pattern uses the numbered node's kind and name, and it is built only
        // when there is at least one node to visit.
        if (focus.hasNext() && count == null)
        {
            count = new PatternExprFactory<N, A>().createNodeKindAndNamePattern(model.getNodeKind(node), model.getNamespaceURI(node), model.getLocalName(node));
        }

        // Counting stops at the first node that matches from, and that node is not counted. For
        // example, visiting p, q, r and s, where p and r match count and s matches from, gives 2.
        while (focus.hasNext())
        {
            focus.next();
            if (from.matches(focus, env, pcx))
            {
                break;
            }
            else if (count.matches(focus, env, pcx))
            {
                number++;
            }
        }

		final AtomBridge<A> atomBridge = pcx.getAtomBridge();
		// The integer count is wrapped into a list of atoms, including a count of 0.
		return ((AtomBridge) atomBridge).wrapAtom(atomBridge.createInteger(number));
    }
}
