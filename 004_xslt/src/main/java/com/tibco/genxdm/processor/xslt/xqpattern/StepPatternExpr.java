/*
 * Matches a node against one step of a compiled pattern: the step's own pattern must accept the
 * context item; then, when a further pattern is chained, some node reached from the context node
 * along the given axis must accept it; finally every predicate must be true. Both matches
 * overloads follow this order and stop at the first failing check. They differ in whether the
 * context item is checked to be a node and in how the focus for the predicates is built. The
 * priority comes from the step's own pattern unless a predicate list is present.
 */
package com.tibco.genxdm.processor.xslt.xqpattern;

import java.util.List;

import org.genxdm.Model;
import org.genxdm.exceptions.PreCondition;
import org.genxdm.processor.xpath.v20.expr.PredicateSupport;
import org.genxdm.processor.xpath.v20.expr.itr.IterableAxis;
import org.genxdm.processor.xpath.v20.operators.api.OperatorResolver;
import org.genxdm.typed.TypedContext;
import org.genxdm.typed.variant.Item;
import org.genxdm.typed.variant.ItemIterable;
import org.genxdm.xpath.v20.err.ExprException;
import org.genxdm.xpath.v20.expressions.DynamicContext;
import org.genxdm.xpath.v20.expressions.Expr;
import org.genxdm.xpath.v20.expressions.Focus;
import org.genxdm.xpath.v20.match.PatternExpr;

final class StepPatternExpr
    extends AbstractXPathPatternExpr
    implements PatternExpr
{
    /**
     * Tests the context item itself; its focus test becomes the focus test of this whole step and
     * is the one the predicates are evaluated under.
     */
    private final PatternExpr m_thisPattern;
    /**
     * Axis walked from the context node to find candidates for m_nextPattern; only consulted when
     * m_nextPattern is non-null.
     */
    private final IterableAxis m_direction;
    /**
     * Optional pattern for the rest of the path; null means this step has no neighbour condition.
     */
    private final PatternExpr m_nextPattern;
    /**
     * Filters evaluated in list order, each of which must be true for a match.
     */
    private final List<Expr> m_predicates;
    /**
     * Resolver handed to PredicateSupport when turning a predicate result into a truth value;
     * required to be non-null.
     */
    private final OperatorResolver m_fnop;

    /**
     * thisPattern must be non-null because its focus test is read at once; fnop is checked, while
     * predicates, direction and nextPattern are stored as given.
     */
    public StepPatternExpr(final PatternExpr thisPattern, final List<Expr> predicates, final IterableAxis direction, final PatternExpr nextPattern, final OperatorResolver fnop)
    {
        super(thisPattern.getFocusTest());
        m_thisPattern = thisPattern;
        m_predicates = predicates;
        m_direction = direction;
        m_nextPattern = nextPattern;
        m_fnop = (OperatorResolver) PreCondition.assertArgumentNotNull(fnop);
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        // Cheapest check first: a step whose own test fails never walks the axis or evaluates
        // predicates.
        if (!m_thisPattern.matches(focus, dynEnv, tcx))
        {
            return false;
        }

        if (m_nextPattern != null)
        {
            boolean matchedNext = false;
            final Item<N, A> contextItem = focus.getContextItem();
            // A context item that is not a node has no axis to walk, so matchedNext stays false
            // and the match fails.
            if (contextItem.isNode())
            {
                final N node = contextItem.node();
                final Model<N> model = tcx.getModel();
                // Existential test: if the axis yields nodes a, b and c and b matches, the walk
                // stops and c is never visited.
                for (final N next : m_direction.iterable(node, model))
                {
                    // Each candidate gets its own focus built from the next pattern's focus test,
                    // so that pattern sees the candidate as its context node.
                    final Focus<N, A> nextFocus = new NodePatternFocus<N, A>(m_nextPattern.getFocusTest(), next, tcx, dynEnv);
                    if (m_nextPattern.matches(nextFocus, dynEnv, tcx))
                    {
                        matchedNext = true;
                        break;
                    }
                }
            }

            if (!matchedNext)
            {
                return false;
            }
        }

        // With no predicates, the earlier checks decide the result alone.
        if (m_predicates.size() == 0)
        {
            return true;
        }

        // Predicates are evaluated against the focus test of this step's pattern
        final Focus<N, A> filterFocus = new ItemPatternFocus<N, A>(m_thisPattern.getFocusTest(), focus.getContextItem(), tcx, dynEnv);
        for (final Expr filter : m_predicates)
        {
            final ItemIterable<N, A> items = filter.evaluate(filterFocus, dynEnv, tcx);
            // Predicates are combined with AND in order: the first whose result is false ends the
            // match, so later ones are not evaluated.
            if (!PredicateSupport.predicateTruthValue(items, filterFocus, dynEnv, tcx, m_fnop))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public <N, A> boolean matches(final Focus<N, A> focus, final Model<N> model, final DynamicContext<N, A> dynEnv, final TypedContext<N, A> tcx) throws ExprException
    {
        if (!m_thisPattern.matches(focus, model, dynEnv, tcx))
        {
            return false;
        }

        if (m_nextPattern != null)
        {
            boolean matchedNext = false;
            // This overload reads the node without an isNode check, so the caller must supply a
            // node as the context item.
            final N node = focus.getContextItem().node();
            for (final N next : m_direction.iterable(node, model))
            {
                final Focus<N, A> nextFocus = new NodePatternFocus<N, A>(m_nextPattern.getFocusTest(), next, tcx, dynEnv);
                if (m_nextPattern.matches(nextFocus, dynEnv, tcx))
                {
                    matchedNext = true;
                    break;
                }
            }

            if (!matchedNext)
            {
                return false;
            }
        }

        if (m_predicates.size() == 0)
        {
            return true;
        }

        // Predicates are evaluated against the focus test of this step's pattern
        final Focus<N, A> filterFocus = new NodePatternFocus<N, A>(m_thisPattern.getFocusTest(), focus.getContextItem().node(), tcx, dynEnv);
        for (final Expr filter : m_predicates)
        {
            final ItemIterable<N, A> items = filter.evaluate(filterFocus, dynEnv, tcx);
            if (!PredicateSupport.predicateTruthValue(items, filterFocus, dynEnv, tcx, m_fnop))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public double getPriority()
    {
        // Without a predicate list the step inherits its own pattern's priority; with one it
        // reports a fixed 0.5.
        if (m_predicates == null)
        {
            return m_thisPattern.getPriority();
        }
        else
        {
            //TODO: What's the right formula to compute the priority when we have predicates?
            return 0.5;
        }
    }
}
